package com.synovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void customerSignsInToServicesAndCleanerToMainActivity() throws Exception {
        signIn("anna@example.com", "anna123", Services.class);
        assertEquals("1", prefs().getString("id", null));
        assertEquals("Anna Reed", prefs().getString("name", null));
        assertEquals("anna@example.com", prefs().getString("email", null));
        assertEquals("5550101", prefs().getString("num", null));
        assertEquals("anna123", prefs().getString("pass", null));

        signIn("carl@example.com", "carl123", MainActivity.class);
        assertEquals("7", prefs().getString("id", null));
    }

    @Test
    public void signInRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, "anna@example.com");
        login.findViewById(R.id.sign).performClick();
        assertEquals(" Enter Email and password!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.pass, "wrong");
        login.findViewById(R.id.sign).performClick();
        waitForToast("Invalid email or password");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(prefs().contains("id"));
    }

    @Test
    public void forgotPasswordAnswersWithTheServersMessage() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        ForgotPassword forgot = next(ForgotPassword.class);

        forgot.findViewById(R.id.sign).performClick();
        assertEquals(" Enter Email and password!", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.name, "ben@example.com");
        forgot.findViewById(R.id.sign).performClick();
        waitForToast("A password reset was sent to ben@example.com");
        type(forgot, R.id.name, "nobody@example.com");
        forgot.findViewById(R.id.sign).performClick();
        waitForToast("No account uses this email");
    }

    @Test
    public void logOutClearsMyPrefsAndShowsLogin() throws Exception {
        Services services = signIn("anna@example.com", "anna123", Services.class);
        services.findViewById(R.id.t4).performClick();
        Settings settings = next(Settings.class);
        settings.findViewById(R.id.logout).performClick();

        Intent login = nextIntent(Login.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(settings.isFinishing());
    }
}

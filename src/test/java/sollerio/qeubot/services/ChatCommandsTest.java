package sollerio.qeubot.services;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import standin.ChatWindow;
import standin.Host;
import standin.ShadowChatNode;
import standin.WebStandIns;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowChatNode.class)
public class ChatCommandsTest {
    private QeubotAccessibilityService service;
    private ChatWindow window;

    @Before
    public void setUp() throws Exception {
        WebStandIns.start();
        Host.signPackage();
        service = Robolectric.setupService(QeubotAccessibilityService.class);
        service.onServiceConnected();
        window = new ChatWindow("com.whatsapp");
        window.open(service);
    }

    private void type(String line) throws Exception {
        window.type(service, line);
        Host.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calc() throws Exception {
        type("2+3*4 @calc");
        assertEquals("[*2+3*4*\n\n= 14\n\n- via qeuBot]", window.sent.toString());
    }

    @Test
    public void wiki() throws Exception {
        type("Alan Turing @wiki");
        System.out.println(window.sent);
    }

    @Test
    public void all() throws Exception {
        for (String l : new String[]{"serendipity @dict", "leo @horoscope", "Inception @imdb", "London @weather", "London @forecast", "Nowhere @weather"}) {
            type(l);
        }
        System.out.println(window.sent);
    }
}

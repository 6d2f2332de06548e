package standin;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat app's window, which can't run here: an entry field
 * {@code <package>:id/entry} that takes the text the service sets, and a send button
 * {@code <package>:id/send} that, when clicked, sends the entry's text and clears the field, as a
 * chat app does. It delivers the window's events to the service; needs {@link ShadowChatNode}.
 */
public final class ChatWindow {
    public final AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
    public final AccessibilityNodeInfo entry = AccessibilityNodeInfo.obtain();
    public final AccessibilityNodeInfo send = AccessibilityNodeInfo.obtain();
    /** Each message the send button sent, in order. */
    public final List<String> sent = new ArrayList<>();
    private final String chatPackage;

    public ChatWindow(String chatPackage) {
        this.chatPackage = chatPackage;
        root.setPackageName(chatPackage);
        entry.setPackageName(chatPackage);
        entry.setViewIdResourceName(chatPackage + ":id/entry");
        entry.setEditable(true);
        send.setPackageName(chatPackage);
        send.setViewIdResourceName(chatPackage + ":id/send");
        send.setClickable(true);
        shadowOf(root).addChild(entry);
        shadowOf(root).addChild(send);
        shadowOf(entry).setOnPerformActionListener((action, arguments) -> {
            if (action != AccessibilityNodeInfo.ACTION_SET_TEXT) {
                return false;
            }
            entry.setText(arguments.getCharSequence(
                    AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
            return true;
        });
        shadowOf(send).setOnPerformActionListener((action, arguments) -> {
            if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                return false;
            }
            sent.add(text());
            entry.setText("");
            return true;
        });
    }

    /** The window opens: its content changes. */
    public void open(AccessibilityService service) {
        deliver(service, AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /** The user types the line into the entry field. */
    public void type(AccessibilityService service, String line) {
        entry.setText(line);
        deliver(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
    }

    public String text() {
        return entry.getText() == null ? "" : entry.getText().toString();
    }

    private void deliver(AccessibilityService service, int type) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(chatPackage);
        shadowOf(event).setSourceNode(root);
        service.onAccessibilityEvent(event);
    }
}

package standin;

import android.view.accessibility.AccessibilityNodeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's part of the chat app's window: finds the nodes of a view id among a node's
 * descendants, which stock Robolectric can't do without an accessibility connection. Given with
 * {@code @Config(shadows = ShadowChatNode.class)}.
 */
@Implements(AccessibilityNodeInfo.class)
public class ShadowChatNode extends ShadowAccessibilityNodeInfo {
    @RealObject
    private AccessibilityNodeInfo node;

    @Implementation
    protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
        List<AccessibilityNodeInfo> found = new ArrayList<>();
        collect(node, viewId, found);
        return found;
    }

    private static void collect(AccessibilityNodeInfo parent, String viewId, List<AccessibilityNodeInfo> found) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            AccessibilityNodeInfo child = parent.getChild(i);
            if (viewId.equals(child.getViewIdResourceName())) {
                found.add(child);
            }
            collect(child, viewId, found);
        }
    }
}

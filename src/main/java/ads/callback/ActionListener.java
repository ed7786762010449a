/*
 * Callback interface that receives one ActionItem whenever onAction is called.
 */
package ads.callback;

import ads.model.ActionItem;

public interface ActionListener {
    void onAction(ActionItem item);
}

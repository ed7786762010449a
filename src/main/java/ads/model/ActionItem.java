package ads.model;

/**
 * The item an ads.callback.ActionListener is told about. Nothing in the app creates one yet.
 */
public class ActionItem {
}

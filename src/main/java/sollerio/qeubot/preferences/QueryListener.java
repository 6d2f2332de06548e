package sollerio.qeubot.preferences;

import sollerio.qeubot.data.ResultListener;

/**
 * Listener that's passed to the inventory query of the billing helper
 */
class QueryListener implements ResultListener {

    final SettingsFragment fragment;


    /**
     * Holds the fragment whose inventory query this listener serves.
     */
    QueryListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

}

/*
 * Empty support-library fragment that adds no view, state or behaviour.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.support.v4.app.Fragment;

public class MessagesFragment extends Fragment {
}

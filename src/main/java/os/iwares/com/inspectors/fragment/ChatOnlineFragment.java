package os.iwares.com.inspectors.fragment;

import android.app.Fragment;

/**
 * The chat tab's place among MainActivity's fragments; the chat itself opens as ChatOnlineActivity.
 */
public class ChatOnlineFragment extends Fragment {
}

package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortemex.core.bean.Channel;
import com.tortemex.core.fragment.IfengWebViewFragment;

/** Makes the page of a core SDK channel: its web page, shown as a list ("list_flag"). */
public class FragmentFactory {
    public static Fragment create(Context context, Channel channel) {
        IfengWebViewFragment fragment = new IfengWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("content_key", channel);
        args.putString("status_key", "list_flag");
        fragment.setArguments(args);
        return fragment;
    }
}

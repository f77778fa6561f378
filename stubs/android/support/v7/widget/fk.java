// Stand-in for the support library's RecyclerView.ViewHolder, under the name the app's files use.
package android.support.v7.widget;

import android.view.View;

public class fk {
    /** itemView. */
    public final View a;
    int position = -1;

    public fk(View itemView) {
        a = itemView;
        itemView.setTag(this);
    }

    /** The adapter position this holder was last bound to. */
    public final int f() {
        return position;
    }
}

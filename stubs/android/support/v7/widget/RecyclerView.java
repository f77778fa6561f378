// Stand-in for the support library's RecyclerView: a framework GridView that shows an ed adapter.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class RecyclerView extends GridView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ed adapter) {
        super.setAdapter(adapter.listAdapter);
    }

    /** getChildAdapterPosition. */
    public int g(View child) {
        return ((fk) child.getTag()).f();
    }
}

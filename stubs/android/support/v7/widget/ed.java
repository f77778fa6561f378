// Stand-in for the support library's RecyclerView.Adapter, under the names the app's files use.
// It serves the RecyclerView stand-in through a framework list adapter.
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ed {
    final BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return a();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            fk holder = convertView == null ? b(parent, 0) : (fk) convertView.getTag();
            holder.position = position;
            a(holder, position);
            return holder.a;
        }
    };

    /** onBindViewHolder. */
    public abstract void a(fk holder, int position);

    /** onCreateViewHolder. */
    public abstract fk b(ViewGroup parent, int type);

    /** getItemCount. */
    public abstract int a();

    /** notifyItemChanged. */
    public final void c(int position) {
        listAdapter.notifyDataSetChanged();
    }

    /** notifyItemRemoved. */
    public final void e(int position) {
        listAdapter.notifyDataSetChanged();
    }

    /** notifyDataSetChanged. */
    public final void f() {
        listAdapter.notifyDataSetChanged();
    }
}

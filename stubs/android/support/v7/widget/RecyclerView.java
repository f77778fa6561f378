// Stand-in for the support library's RecyclerView, its Adapter and its ViewHolder: a framework
// GridView that shows the adapter's items through a framework list adapter.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter.listAdapter);
    }

    public int getChildAdapterPosition(View child) {
        return ((ViewHolder) child.getTag()).getAdapterPosition();
    }

    public abstract static class Adapter {
        final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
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
                ViewHolder holder = convertView == null
                        ? onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
                holder.position = position;
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract int getItemCount();

        /**
         * The position is ignored and every item is rebound, unlike RecyclerView, which updates
         * only that item.
         */
        public final void notifyItemChanged(int position) {
            listAdapter.notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            listAdapter.notifyDataSetChanged();
        }

        public final void notifyDataSetChanged() {
            listAdapter.notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // Claims the item view's tag, unlike RecyclerView's ViewHolder, which leaves the tag
            // to the app.
            itemView.setTag(this);
        }

        /** The adapter position this holder was last bound to. */
        public final int getAdapterPosition() {
            return position;
        }
    }
}

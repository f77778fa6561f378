/*
 * Fills a list of advertised apps from a JSON array whose objects carry app_name, p_name and
 * icon_url. Each row's views are cached in an AdAppViewHolder stored as the row's tag, so recycled
 * rows skip the view lookups. A row for this app's own package shows a star icon; every other row
 * shows a download icon. Icons load through the shared image loader.
 */
package dl.family.frames.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dl.family.frames.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAppListAdapter extends BaseAdapter {
    JSONArray apps;
    private LayoutInflater inflater;
    Context context;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Overwritten on every getView call, so it only holds the object of the row drawn last.
     */
    JSONObject currentApp = null;

    public AdAppListAdapter(Context context, JSONArray apps) {
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return apps.length();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so the list's own item lookups give no app
        // data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        AdAppViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_ad_list_item, null);
            holder = new AdAppViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.txtAdAppTitle);
            holder.packageName = (TextView) convertView.findViewById(R.id.txtAdAppPackage);
            holder.logo = (ImageView) convertView.findViewById(R.id.imgAdAppLogo);
            holder.installButton = (ImageView) convertView.findViewById(R.id.btnAdAppInstall);
            convertView.setTag(holder);
        } else {
            holder = (AdAppViewHolder) convertView.getTag();
        }

        try {
            currentApp = apps.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
            // An index that cannot be read becomes an empty object, which blanks the title and
            // package and gives a null icon URL.
            currentApp = new JSONObject();
        }

        // Each key is read in its own try, so a missing key empties only that one view.
        try {
            holder.title.setText(currentApp.getString("app_name"));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.title.setText("");
        }
        try {
            holder.packageName.setText(currentApp.getString("p_name"));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.packageName.setText("");
        }

        String imageUrl = null;

        try {
            imageUrl = currentApp.getString("icon_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The test uses the text just set, so a missing p_name gives an empty string and shows the
        // download icon.
        if (holder.packageName.getText().toString().equals(context.getPackageName())) {
            holder.installButton.setImageResource(R.drawable.ic_star_rate);
        } else {
            holder.installButton.setImageResource(R.drawable.ic_download);
        }
        imageLoader.displayImage(imageUrl, holder.logo);
        return convertView;
    }

}

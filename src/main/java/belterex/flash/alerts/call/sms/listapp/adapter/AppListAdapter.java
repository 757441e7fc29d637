/*
 * List adapter that shows one row per AppModel with its icon, label and a switch, and keeps the
 * set of enabled package names. getView sets each switch from that set. setOnClickItem flips both
 * the clicked row's switch and the set. getPackagesEnable hands the set out for saving.
 */
package belterex.flash.alerts.call.sms.listapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import belterex.flash.alerts.call.sms.R;
import belterex.flash.alerts.call.sms.listapp.data.model.AppModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppModel> list;
    /**
     * The three-argument constructor can make this null, which is why each reader checks for null.
     */
    private Set<String> mAppPackages = new HashSet<>();

    /**
     * No package set is given, so rows show no app as enabled until the first click creates one.
     */
    public AppListAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    public AppListAdapter(Context context, ArrayList list, Set<String> packages) {
        this.context = context;
        this.list = list;
        // Stored without copying, so clicks add to and remove from the caller's own set.
        this.mAppPackages = packages;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        // reuse view
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            rowView = inflater.inflate(R.layout.list_item_icon_text, null);
        }
        AppModel model = list.get(position);
        //Icon
        ImageView iconImageView = rowView.findViewById(R.id.icon);
        iconImageView.setImageDrawable(model.getIcon());

        //App name
        TextView appNameTextView = rowView.findViewById(R.id.text);
        appNameTextView.setText(model.getLabel());

        // Set on every row, so a recycled row never keeps the state of the app it showed before.
        Switch swtEnable = rowView.findViewById(R.id.swtEnable);
        // With no enabled packages every switch is unchecked and the package scan is skipped.
        if (mAppPackages == null || mAppPackages.isEmpty()) {
            swtEnable.setChecked(false);
            return rowView;
        }

        swtEnable.setChecked(isAppEnabled(model));

        return rowView;
    }

    private boolean isAppEnabled(AppModel model) {
        if (mAppPackages == null || mAppPackages.isEmpty()) {
            return false;
        }

        for (String packageStr : mAppPackages) {
            // A blank package on either side never matches; with the set {"a.b"}, only the row
            // whose package is exactly "a.b" is checked.
            if (!TextUtils.isEmpty(model.getAppPackage()) && !TextUtils.isEmpty(packageStr)) {
                if (packageStr.equals(model.getAppPackage())) {
                    return true;
                }
            }
        }

        return false;
    }


    public Set<String> getPackagesEnable() {
        // Returns the live set, so later clicks still change what the caller holds; a null set
        // yields a fresh empty one instead.
        return mAppPackages == null ? new HashSet<String>() : mAppPackages;
    }

    public void setOnClickItem(int position, View view) {
        if (mAppPackages == null) {
            mAppPackages = new HashSet<>();
        }

        AppModel item = getItem(position);
        boolean itemEnabled = isAppEnabled(item);

        // The switch is looked up in the given view, so it must be the clicked row built by
        // getView.
        Switch swtEnable = view.findViewById(R.id.swtEnable);
        swtEnable.setChecked(!itemEnabled);

        // Example: with an empty set, a click on "a.b" checks it and adds "a.b"; a second click
        // unchecks it and removes it.
        if (!itemEnabled) {
            mAppPackages.add(item.getAppPackage());
        } else {
            mAppPackages.remove(item.getAppPackage());
        }
    }
}

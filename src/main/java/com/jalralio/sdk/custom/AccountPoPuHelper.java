/*
 * Shows a shared drop-down popup that lists saved accounts. setData, setWidthPX and setCallBack
 * configure it, and all three are ignored while the popup is showing. showPopupWindow then binds a
 * new adapter over the given list and anchors the popup below a view. In each row, the close icon
 * deletes that account through PDBHelper and from the list. Tapping the row itself passes the
 * UserInfo to the callback and hides the popup. onDestroy clears the references and the shared
 * instance so that the next getInstance builds a fresh popup.
 */
package com.jalralio.sdk.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalralio.sdk.callback.PPopCallBack;
import com.jalralio.sdk.common.PDBHelper;
import com.jalralio.sdk.model.UserInfo;
import com.jalralio.sdk.utils.PTools;

import java.util.List;

/**
 * @ClassName: AccountPoPuHelper
 */
public class AccountPoPuHelper extends PopupWindow {
    private ListView listview = null;
    private List<UserInfo> list;
    private Context mContext = null;
    private PPopCallBack callBack = null;
    private static AccountPoPuHelper instance = null;

    /**
     * Used only by getInstance; the context is kept in mContext so the adapter can inflate rows.
     */
    private AccountPoPuHelper(Context context) {
        super(context);
        initPop(context);
    }

    public AccountPoPuHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPop(context);
    }

    public AccountPoPuHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPop(context);
    }

    /**
     * Only the first call's context is used, and later contexts are ignored until onDestroy clears
     * instance.
     */
    public static AccountPoPuHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountPoPuHelper.class) {
                if (instance == null) {
                    instance = new AccountPoPuHelper(context);
                }
            }
        }
        return instance;
    }

    private void initPop(Context context) {
        mContext = context;
        // A background plus focusable and outside-touchable settings let a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout and the list id are looked up by resource name at runtime through
        // PTools.getResId.
        View view = View.inflate(context, PTools.getResId(context, "layout", "p_account_list_pop"), null);
        listview = view.findViewById(PTools.getResId(context, "id", "p_account_list"));
        listview.setVerticalScrollBarEnabled(false);
        setContentView(view);
    }

    public AccountPoPuHelper setData(List<UserInfo> list) {
        // The list is stored as given, not copied, so the removals and clear() in this class
        // change the caller's list.
        if (list == null || isPopupShowing()) {
            return this;
        }
        this.list = list;
        return this;
    }

    public AccountPoPuHelper setWidthPX(int width) {
        if (listview == null || isPopupShowing()) {
            return this;
        }
        // Fixes the list width in pixels while the height wraps its rows.
        listview.setLayoutParams(new LinearLayout.LayoutParams(width
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AccountPoPuHelper setCallBack(PPopCallBack callBack) {
        if (isPopupShowing()) {
            return this;
        }
        this.callBack = callBack;
        return this;
    }

    public void showPopupWindow(View view) {
        // If anything is missing, or the popup is already open, it hides the popup instead, so a
        // second call while showing closes it.
        if (view == null || list == null || listview == null || isPopupShowing()) {
            hidePopupWindow();
            return;
        }
        // Builds a new adapter on each show, and the adapter shares the same list object.
        listview.setAdapter(new MyListAdapter(mContext, list));
        showAsDropDown(view);
        update();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public void hidePopupWindow() {
        if (isPopupShowing()) {
            dismiss();
            // Clears the list and callback only when both are set; after that, setData must be
            // called again, because showPopupWindow returns early on a null list.
            if (list != null && callBack != null) {
                list.clear();
                list = null;
                callBack = null;
            }
        }
    }

    /**
     * Does not dismiss the popup; it only drops references so the next getInstance creates a new
     * one.
     */
    public void onDestroy() {
        if (list != null) {
            list.clear();
        }
        list = null;
        listview = null;
        callBack = null;
        mContext = null;
        instance = null;
    }

    private class MyListAdapter extends BaseAdapter {
        /**
         * Hold the last row bound, and are meaningful only inside a getView call.
         */
        ViewHolder holder;
        View view;
        private List<UserInfo> list = null;
        private Context mContext = null;

        public MyListAdapter(Context context, List<UserInfo> list) {
            this.list = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows get their holder back from the tag instead of looking up views again.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(mContext, PTools.getResId(mContext, "layout", "p_account_list_item"), null);
                holder = new ViewHolder();
                holder.delete = view.findViewById(PTools.getResId(mContext, "id", "p_account_list_item_close"));
                holder.tv_msg = view.findViewById(PTools.getResId(mContext, "id", "p_account_list_item_tv"));
                holder.delete.setTag(view);
                view.setTag(holder);
            }
            holder.tv_msg.setText(list.get(position).getAccount());
            // Listeners are replaced on each bind, so the captured position matches the row's
            // current item.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Removes the record by uid first, then from the list; with three
                        // accounts, deleting position 1 leaves two, and the rebind gives them
                        // positions 0 and 1.
                        PDBHelper.getInstance().delete(list.get(position).getUid());
                        list.remove(position);
                        notifyDataSetChanged();
                        // Refreshes the popup window after the row count changes.
                        update();
                        // Removing the last account closes the popup.
                        if (list.size() < 1) {
                            hidePopupWindow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no callback was set, the exception is caught and printed, and the
                        // popup stays open.
                        callBack.onClick(list.get(position));
                        hidePopupWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return view;
        }
    }

    class ViewHolder {
        ImageView delete;
        TextView tv_msg;
    }
}

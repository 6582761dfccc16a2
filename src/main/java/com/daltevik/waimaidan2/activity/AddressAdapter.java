/*
 * Lists a user's saved addresses. Each row shows a 1-based index, an address field, a phone field,
 * a select area and a default check box. In mode 0 the fields are editable, and ticking a box
 * makes that entry the only default. In any other mode the fields are locked. In mode 1 only,
 * tapping the select area or the box returns that row's address and phone as the activity result
 * and closes the activity. Edits flow back into the same AddressInfo objects through one
 * AddressTextWatcher per field, so the list handed to the constructor is changed in place.
 */
package com.daltevik.waimaidan2.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.AddressInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class AddressAdapter extends BaseAdapter implements View.OnClickListener {
    private List<AddressInfo> addresses;
    /**
     * address and phone are only compared in findSelectedIndex, to find the entry to pre-mark when
     * the adapter is not in mode 0.
     */
    private String address;
    private String phone;
    private MyAddressActivity activity;
    private int mode;
    /**
     * Index of the entry whose address and phone both match the constructor's values, or -1 when
     * none matches or the list is null; it is computed once, so later edits to the fields do not
     * move it.
     */
    private int selectedIndex = -1;

    public AddressAdapter(MyAddressActivity addressActivity, List<AddressInfo> list,
            int mode, String address, String phone) {
        this.activity = addressActivity;
        this.mode = mode;
        this.address = address;
        this.phone = phone;
        this.addresses = list;
        this.selectedIndex = findSelectedIndex();
    }

    private int findSelectedIndex() {
        if (this.addresses != null) {
            for(int i = 0; i < this.addresses.size(); ++i) {
                AddressInfo address = this.addresses.get(i);
                // Both values must be non-null and equal, and the loop returns the first match, so
                // with duplicate entries the lowest index is chosen.
                if(address.address != null && address.address.equals(this.address) && address.phone != null && address.phone.equals(this.phone)) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public final int getCount() {
        if (this.addresses == null) {
            return 0;
        }
        return this.addresses.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.addresses.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.my_address_list_item, null);
            holder = new AddressViewHolder();
            holder.indexView = ((TextView) convertView.findViewById(R.id.tv_address_index));
            holder.addressEdit = ((EditText) convertView.findViewById(R.id.et_address));
            holder.phoneEdit = ((EditText) convertView.findViewById(R.id.et_phone));
            holder.selectView = convertView.findViewById(R.id.v_address_select);
            holder.defaultCheck = ((CheckBox) convertView.findViewById(R.id.cb_address_default));
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        // Recycled views still carry the watchers of the previous item
        clearTextWatchers(holder.addressEdit);
        clearTextWatchers(holder.phoneEdit);
        AddressInfo address = this.addresses.get(position);
        // The shown index is 1-based: position 0 displays "1".
        holder.indexView.setText("" + (position + 1));
        holder.addressEdit.setText(address.address);
        holder.phoneEdit.setText(address.phone);
        // The position is stored in the tag so the shared onClick can find the row;
        // onSelectAddress reads it back by parsing the tag's string form.
        holder.selectView.setTag(position);
        holder.selectView.setOnClickListener(this);
        boolean editable = this.mode == 0;

        // Outside mode 0 with a match, only the matched row is checked; for example, with
        // selectedIndex 2, row 2 alone is ticked whatever isdefault says. In mode 0, or when
        // nothing matched, the box mirrors isdefault == 1.
        boolean selected = false;
        if (this.mode != 0 && this.selectedIndex != -1) {
            selected = this.selectedIndex == position;
        }
        else {
            selected = address.isdefault == 1;
        }
        holder.defaultCheck.setChecked(selected);
        // All the focus, click and enabled flags are set together, so a locked field takes neither
        // focus nor touches.
        holder.addressEdit.setFocusable(editable);
        holder.phoneEdit.setFocusable(editable);
        holder.addressEdit.setClickable(editable);
        holder.phoneEdit.setClickable(editable);
        holder.addressEdit.setFocusableInTouchMode(editable);
        holder.phoneEdit.setFocusableInTouchMode(editable);
        holder.addressEdit.setEnabled(editable);
        holder.phoneEdit.setEnabled(editable);
        // The watchers are attached after setText. Attaching them first would write the just-bound
        // values back into the item. Each new watcher holds the AddressInfo for this position.
        TextWatcher addressTextWatcher = new AddressTextWatcher(address, false);
        holder.addressEdit.addTextChangedListener(addressTextWatcher);
        TextWatcher phoneTextWatcher = new AddressTextWatcher(address, true);
        holder.phoneEdit.addTextChangedListener(phoneTextWatcher);
        holder.defaultCheck.setOnClickListener(this);
        holder.defaultCheck.setTag(position);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        // In mode 0, every entry's isdefault is zeroed before the tapped one is set to 1, so one
        // default remains, and the whole list is redrawn to update every box.
        case R.id.cb_address_default:
            if (this.mode != 0) {
                onSelectAddress(v);
            } else {
                for (AddressInfo addr : this.addresses) {
                    addr.isdefault = 0;
                }
                int index = (Integer) v.getTag();
                AddressInfo addr = this.addresses.get(index);
                addr.isdefault = 1;
                this.notifyDataSetChanged();
            }
            break;
        case R.id.v_address_select:
            onSelectAddress(v);
            break;
        }
    }

    private void onSelectAddress(final View v) {
        // Any mode but 1 ignores a selection tap.
        if (this.mode == 1) {
            final int index = Integer.parseInt(v.getTag().toString());
            AddressInfo addr = this.addresses.get(index);
            Intent intent = new Intent();
            // The caller receives RESULT_OK with the extras "address" and "phone" of the tapped
            // row.
            intent.putExtra("address", addr.address);
            intent.putExtra("phone", addr.phone);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            TransitionUtils.exitToBottom(this.activity);
        }
    }

    // Removes all TextWatchers from the TextView's private listener list via reflection
    private static void clearTextWatchers(EditText editText) {
        try {
            // Looks up mListeners on the superclass of the runtime class, so it works only when
            // that superclass declares the field; any reflection failure is printed and the old
            // watchers stay attached.
            Field field = editText.getClass().getSuperclass().getDeclaredField("mListeners");
            field.setAccessible(true);
            ArrayList<TextWatcher> arrayList = (ArrayList<TextWatcher>) field.get(editText);
            if (arrayList != null) {
                arrayList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

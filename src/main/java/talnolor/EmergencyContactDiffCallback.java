/*
 * Tells RecyclerView's DiffUtil how two lists of emergency contacts differ. Rows count as the same
 * item when their uid matches. A matched row is unchanged only when name, phone number and bitmap
 * storage id all agree. In the size methods a null list counts as empty.
 */
package talnolor;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

public final class EmergencyContactDiffCallback extends DiffUtil.Callback {

    public final List<EmergencyContact> oldList;
    public final List<EmergencyContact> newList;

    public EmergencyContactDiffCallback(ArrayList<EmergencyContact> oldEmergencyContactsList,
                                        ArrayList<EmergencyContact> newEmergencyContactsList) {
        this.oldList = oldEmergencyContactsList;
        this.newList = newEmergencyContactsList;
    }

    @Override
    public boolean areContentsTheSame(int i, int i1) {
        EmergencyContact oldEmergencyContact = oldList.get(i);
        EmergencyContact newEmergencyContact = newList.get(i1);

        // Name and phone number are dereferenced on the old contact, so each contact needs both
        // set. The bitmap id is compared by value.
        return  oldEmergencyContact.getName().contentEquals(newEmergencyContact.getName()) &&
                oldEmergencyContact.getPhoneNumber().contentEquals(newEmergencyContact.getPhoneNumber()) &&
                oldEmergencyContact.getBitmapStorageId() == newEmergencyContact.getBitmapStorageId();

    }

    @Override
    public boolean areItemsTheSame(int i, int i1) {
        EmergencyContact oldEmergencyContact = oldList.get(i);
        EmergencyContact newEmergencyContact = newList.get(i1);

        // Identity rests on the uid alone. An edited contact is therefore reported as changed in
        // place rather than removed and added again.
        return oldEmergencyContact.getUid() == newEmergencyContact.getUid();
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

}

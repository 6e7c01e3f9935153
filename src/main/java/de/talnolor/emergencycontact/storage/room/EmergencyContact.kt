package de.talnolor.emergencycontact.storage.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A person the kids app can message in an emergency; the picture is kept in the bitmap storage under [bitmapStorageId]. */
@Entity(tableName = "emergency_contact")
class EmergencyContact(
    // 0 until Room has given the contact its row id.
    @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    var name: String,
    var phoneNumber: String,
    var bitmapStorageId: Int = 0,
)

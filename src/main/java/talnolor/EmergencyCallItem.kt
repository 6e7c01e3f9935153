package talnolor

import de.talnolor.emergencycontact.storage.room.EmergencyContact

/** A row of the emergency contact overview as its SMS button sends: the contact and the overview's state (null while it has none). */
class EmergencyCallItem(val contact: EmergencyContact, val state: EmergencyContactState?)

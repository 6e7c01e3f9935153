package talnolor

/** The overview's state for its rows: what the contact row sends comes from [contact]'s details. */
class EmergencyContactState(val contact: Contact) {
    /** The row's side of the state; without details there is no message to send. */
    class Contact(val details: EmergencyContactDetails?)
}

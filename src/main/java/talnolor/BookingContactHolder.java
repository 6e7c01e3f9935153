package talnolor;

/** Booking properties that name a contact (the Java form of {@link ContactHolder}). */
public interface BookingContactHolder {
    BookingContact getContact();
}

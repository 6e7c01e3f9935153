/*
 * Drives the emergency contacts entry of TalnolorApp through its screens. The tests add a contact
 * from a fake address book or by typing, list it again after a recreate, send SMS from the detail
 * screen and from a list row, and go through the contacts permission sheet. They also keep a
 * cropped gallery picture as the contact's icon. Each test starts with an empty database and
 * freshly reset singletons. rows() and detail() look the list fragment and the detail screen up
 * again on each call, because the screens are replaced as a test navigates and a reference held
 * from earlier would be stale.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.google.android.material.navigation.NavigationView
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import de.talnolor.main.TalnolorApp
import haf.EmergencyContactRepository
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The emergency contacts entry: a contact added there stays listed and gets the emergency SMS. */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactTest {

    /**
     * The controller is kept rather than the activity so a test can recreate it, and activity
     * always reads the controller's current instance.
     */
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    /**
     * Order matters. The static instances are cleared first so that getInstance builds a database
     * bound to this test's application. The tables are then emptied on a worker thread that is
     * joined, so the clearing has finished before the activity is built. Only then is the fake
     * address book registered.
     */
    @Before
    fun start() {
        // The database and repository of an earlier test belong to its application.
        for (c in listOf(EmergencyContactDatabase::class.java, EmergencyContactRepository::class.java)) {
            // A static field takes null as its receiver, so set(null, null) empties each class's
            // instance field through reflection.
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // Each test starts with no contacts (Room refuses to clear them on the main thread).
        Thread { EmergencyContactDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }.apply { start(); join() }
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        // Registers AddressBook under ContactsContract.AUTHORITY, so a contacts query from the app
        // reaches it instead of a real provider.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
    }

    /** The device's address book: one phone entry, Oma's. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers any URI with exactly one row. The Phone.NUMBER column holds "+49 30 1234" and
         * every other requested column holds "Oma", so the picked entry reads as name Oma with
         * that number. projection must be non-null or the !! throws.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(projection!!.map { if (it == Phone.NUMBER) "+49 30 1234" else "Oma" }) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Opens the entry, taps add, and taps the from-contacts button only once the detail screen
     * exists. What follows depends on READ_CONTACTS: with the grant a pick activity is started,
     * and without it the permission sheet opens.
     */
    private fun addContactFromAddressBook() {
        controller.openEntry("emergency_contacts")
        activity.findViewById<android.view.View>(R.id.emergency_contact_fab_add).performClick()
        waitFor { detail() != null }
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_from_contacts).performClick()
    }

    /**
     * Returns the name views of the list rows, or an empty list while the list fragment or its
     * view is absent. measure and layout are needed because the RecyclerView creates its child
     * rows only when laid out. The 1080 by 4000 box is tall enough for the single row these tests
     * expect.
     */
    private fun rows(): List<TextView> {
        val list = activity.screen<EmergencyContactFragment>()?.view?.findViewById<RecyclerView>(R.id.emergency_contact_list) ?: return emptyList()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.emergency_contact_name) }
    }

    /**
     * Null whenever the detail screen or its view is gone; tests rely on this to see it close
     * after save.
     */
    private fun detail() = activity.screen<EmergencyContactScreen>()?.view

    @Test
    fun anAddedContactIsListedAndGetsTheEmergencySms() {
        // Granted before the tap so that the from-contacts button starts the pick activity instead
        // of the permission sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        addContactFromAddressBook()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick as the system would, with a data URI under Phone.CONTENT_URI; the
        // AddressBook provider then serves its single row for that URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")))
        waitFor { detail()!!.findViewById<EditText>(R.id.emergency_contact_input_name).text.toString() == "Oma" }
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_save).performClick()
        waitFor { detail() == null }

        // After the recreate the contact must still be listed, so it was kept beyond the screen
        // that saved it.
        controller.recreate()
        waitFor { rows().isNotEmpty() }
        assertEquals(listOf("Oma"), rows().map { it.text.toString() })

        (rows().single().parent.parent as android.view.View).performClick()
        // Tapping the row's grandparent opens the detail screen; it counts as loaded once the
        // phone field holds the stored number.
        waitFor { detail()?.findViewById<EditText>(R.id.emergency_contact_input_phone)?.text?.toString() == "+49 30 1234" }
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_message).setText("Hol mich ab")
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_sms).performClick()
        val sms = shadowOf(activity).nextStartedActivity
        // The SMS goes out as an ACTION_SENDTO intent with an smsto: URI of the stored number and
        // the typed message in the sms_body extra.
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+49 30 1234", sms.dataString)
        assertEquals("Hol mich ab", sms.getStringExtra("sms_body"))

        // On the list again, the row's delete button removes the contact from the database.
        controller.openEntry("emergency_contacts")
        // The entry is opened again, and the list must show the row before its delete button can
        // be found.
        waitFor { rows().isNotEmpty() }
        (rows().single().parent.parent as android.view.View).findViewById<android.view.View>(R.id.emergency_contact_delete).performClick()
        waitFor { rows().isEmpty() }
        assertEquals(0, rows().size)
    }

    @Test
    fun aTypedNumberShowsAsItIsDialledUntilItIsTheStoredOne() {
        controller.openEntry("emergency_contacts")
        activity.findViewById<android.view.View>(R.id.emergency_contact_fab_add).performClick()
        waitFor { detail() != null }
        val phone = detail()!!.findViewById<EditText>(R.id.emergency_contact_input_phone)
        val shown = detail()!!.findViewById<TextView>(R.id.emergency_contact_phone_formatted)
        // Ten digits typed into the phone field show up formatted in a separate view. Idling the
        // looper runs any posted update before visibility and text are checked.
        phone.setText("2025550123")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.view.View.VISIBLE, shown.visibility)
        assertEquals("(202) 555-0123", shown.text.toString())

        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_name).setText("Opa")
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_save).performClick()
        waitFor { rows().isNotEmpty() }
        (rows().single().parent.parent as android.view.View).performClick()
        // Reopened from the list, the field holds the digits as typed, and then the formatted view
        // is hidden.
        waitFor { detail()?.findViewById<EditText>(R.id.emergency_contact_input_phone)?.text?.toString() == "2025550123" }
        assertEquals(android.view.View.GONE, detail()!!.findViewById<TextView>(R.id.emergency_contact_phone_formatted).visibility)
    }

    @Test
    fun aReportChosenOnTheListGoesToARowsContactBySms() {
        controller.openEntry("emergency_contacts")
        activity.findViewById<android.view.View>(R.id.emergency_contact_fab_add).performClick()
        waitFor { detail() != null }
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_name).setText("Opa")
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_phone).setText("2025550123")
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_save).performClick()
        waitFor { rows().isNotEmpty() }

        // The report button opens a ReportDialog tagged emergencyReport in the list fragment's
        // child fragment manager.
        activity.findViewById<android.view.View>(R.id.emergency_contact_button_report).performClick()
        val overview = activity.screen<EmergencyContactFragment>()!!
        // A lambda, so each check looks the dialog up afresh; it yields null once the dialog is
        // dismissed.
        val dialog = { overview.childFragmentManager.findFragmentByTag("emergencyReport") as? ReportDialog }
        waitFor { dialog()?.dialog?.isShowing == true }
        // The text at index 2 of haf_emergency_reports. The dialog's button with this text is
        // tapped, and the same text is expected as the SMS body.
        val lost = activity.resources.getStringArray(R.array.haf_emergency_reports)[2]
        // Collects every Button under a view with a depth-first walk. A Button is returned on its
        // own, a ViewGroup contributes its children's buttons, and any other view yields an empty
        // list.
        fun android.view.View.buttons(): List<TextView> = (this as? android.widget.Button)?.let { listOf(it) }
            ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).buttons() } }.orEmpty()
        dialog()!!.dialog!!.window!!.decorView.buttons().first { it.text.toString() == lost }.performClick()
        // The dialog must be gone before the row's SMS button is tapped.
        waitFor { dialog() == null }

        (rows().single().parent.parent as android.view.View).findViewById<android.view.View>(R.id.emergency_contact_sms).performClick()
        // The row's own SMS button sends the chosen report text to the row contact's stored
        // number.
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals("smsto:2025550123", sms.dataString)
        assertEquals(lost, sms.getStringExtra("sms_body"))
    }

    @Test
    fun withoutTheContactsPermissionTheSheetExplainsIt() {
        // No READ_CONTACTS grant in this test, so the from-contacts tap opens the sheet tagged
        // contactPermissionInfo in the detail screen's child fragment manager.
        addContactFromAddressBook()
        val sheet = { activity.screen<EmergencyContactScreen>()!!.childFragmentManager.findFragmentByTag("contactPermissionInfo") }
        waitFor { sheet()?.view != null }
        // Continue asks the system for the contacts permission.
        sheet()!!.requireView().findViewById<android.view.View>(R.id.button_contact_permission_continue).performClick()
        // Continue must ask for READ_CONTACTS and nothing else.
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())

        // Denied, the sheet offers the settings instead, and so does the sheet opened next time.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val settings = { sheet()!!.requireView().findViewById<android.view.View>(R.id.group_contact_permission_access_settings).visibility }
        waitFor { settings() == android.view.View.VISIBLE }
        (sheet() as ContactPermissionInfoDialog).dismissNow()
        // Asked again after the denial, the new sheet must show the settings group and hide the
        // allow group.
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_from_contacts).performClick()
        waitFor { sheet()?.view != null && settings() == android.view.View.VISIBLE }
        assertEquals(android.view.View.GONE, sheet()!!.requireView().findViewById<android.view.View>(R.id.group_contact_permission_allow_access).visibility)
    }

    @Test
    fun aGalleryPictureChosenAsTheIconIsKeptWithTheContact() {
        controller.openEntry("emergency_contacts")
        activity.findViewById<android.view.View>(R.id.emergency_contact_fab_add).performClick()
        waitFor { detail() != null }
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_name).setText("Opa")
        // The icon tap opens a bottom sheet menu tagged editContactIconMenu. Its gallery action is
        // run through the menu itself rather than by a click on a view.
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.screen<EmergencyContactScreen>()!!.childFragmentManager.findFragmentByTag("editContactIconMenu") as TalnolorBottomSheetMenu
        menu.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.emergency_contact_action_gallery, 0)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The gallery action starts the cropper's CropImageActivity for a result.
        assertEquals(CropImageActivity::class.java.name, started.intent.component?.className)
        // Writes a real 8 by 8 PNG to the cache, so the cropped URI decodes to a bitmap.
        val cropped = File(activity.cacheDir, "icon.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The result's URI points at the file just written.
        val result = CropImage.ActivityResult(null, Uri.fromFile(cropped), null, FloatArray(8), Rect(0, 0, 8, 8), 0, Rect(0, 0, 8, 8), 1)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        // The icon view shows a BitmapDrawable once the cropped file has been loaded.
        waitFor { detail()!!.findViewById<ImageView>(R.id.emergency_contact_icon).drawable is BitmapDrawable }
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_save).performClick()
        waitFor { detail() == null }

        // Opened again, the contact shows the picture it was saved with.
        waitFor { rows().isNotEmpty() }
        (rows().single().parent.parent as android.view.View).performClick()
        // The width 8 matches the written bitmap, so the reopened contact shows the picture it was
        // saved with.
        waitFor { (detail()?.findViewById<ImageView>(R.id.emergency_contact_icon)?.drawable as? BitmapDrawable)?.bitmap?.width == 8 }
        assertEquals("Opa", detail()!!.findViewById<EditText>(R.id.emergency_contact_input_name).text.toString())
    }
}

package talnolor

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import de.talnolor.main.TalnolorApp
import haf.EmergencyContactRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The emergency contacts entry: a contact added there stays listed and gets the emergency SMS. */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactTest {

    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        // The database and repository of an earlier test belong to its application.
        for (c in listOf(EmergencyContactDatabase::class.java, EmergencyContactRepository::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
    }

    private fun rows(): List<TextView> {
        val list = activity.screen<EmergencyContactFragment>()?.view?.findViewById<RecyclerView>(R.id.emergency_contact_list) ?: return emptyList()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.emergency_contact_name) }
    }

    private fun detail() = activity.screen<EmergencyContactDetailFragment>()?.view

    @Test
    fun anAddedContactIsListedAndGetsTheEmergencySms() {
        controller.openEntry("emergency_contacts")
        activity.findViewById<android.view.View>(R.id.emergency_contact_fab_add).performClick()
        waitFor { detail() != null }
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_name).setText("Oma")
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_phone).setText("+49 30 1234")
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_save).performClick()

        controller.recreate()
        waitFor { rows().isNotEmpty() }
        assertEquals(listOf("Oma"), rows().map { it.text.toString() })

        (rows().single().parent.parent as android.view.View).performClick()
        waitFor { detail()?.findViewById<EditText>(R.id.emergency_contact_input_phone)?.text?.toString() == "+49 30 1234" }
        detail()!!.findViewById<EditText>(R.id.emergency_contact_input_message).setText("Hol mich ab")
        detail()!!.findViewById<android.view.View>(R.id.emergency_contact_button_sms).performClick()
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+49 30 1234", sms.dataString)
        assertEquals("Hol mich ab", sms.getStringExtra("sms_body"))
    }
}

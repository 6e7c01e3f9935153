package de.talnolor.app

import android.app.Application
import org.robolectric.RuntimeEnvironment
import de.talnolor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// TalnolorApplication is not built yet, so the plain Application hosts this check.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcePipelineTest {
    @Test
    fun appResourcesResolveThroughContext() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Talnolor", context.getString(R.string.app_name))
    }
}

/*
 * Tracks which fragment classes of the app have not yet been exercised. prepareUsedClasses reads a
 * class list bundled as a resource, fills the shared set with every listed class that derives from
 * a known fragment base class and stores that total. removeTestedClass then drops each class as it
 * is seen, and createSummary writes whatever remains to a private file. Calls need that order: the
 * set is empty before prepareUsedClasses, and only removeTestedClass is synchronized.
 */
package de.talnolor.utils

import android.content.Context

import talnolor.TalnolorDateTime

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.time.format.DateTimeFormatter
import java.util.LinkedList

class UntestedClassesCounter {
    /**
     * Canonical class names; full right after prepareUsedClasses and shrinking as classes are
     * reported tested.
     */
    private val untestedClasses: MutableSet<String> = HashSet<String>()
    /**
     * Total found by prepareUsedClasses, used as the denominator of the summary.
     */
    private var untestedCount = 0

    @Synchronized
    fun removeTestedClass(untested: Class<*>) {
        untestedClasses.remove(untested.canonicalName)
    }

    fun prepareUsedClasses() {
        val result = untestedClasses
        val knownBaseClasses = arrayOf(TALNOLOR_FRAGMENT_BASE_CLASS, FRAGMENTX_BASE_CLASS, FRAGMENT_BASE_CLASS)
        val classTypes: MutableCollection<Class<*>?> = LinkedList<Class<*>?>()
        // Base classes absent from the classpath are skipped, so only the fragment types that
        // actually load are matched.
        for (baseClass in knownBaseClasses) {
            try {
                classTypes.add(Class.forName(baseClass))
            } catch (ignored: Exception) {
            }
        }
        val classLoader = javaClass.classLoader
        var classesTxtStream: InputStream? = null
        var classesTxtStreamReader: InputStreamReader? = null
        var classesTxtBufferedReader: BufferedReader? = null
        try {
            classesTxtStream = classLoader.getResourceAsStream(CLASSES_TXT_PATH)
            classesTxtStreamReader = InputStreamReader(classesTxtStream)
            classesTxtBufferedReader = BufferedReader(classesTxtStreamReader)
            var readLine: String?
            // Each class descriptor line names a class; keep those derived from one of the known base classes
            while ((classesTxtBufferedReader.readLine().also { readLine = it }) != null) {
                val readLine1 = readLine!!
                val startIndex = readLine1.indexOf(CLASSES_TXT_LINE_PRE)
                // The name ends before the closing ";'" of the descriptor, e.g. "  Class
                // descriptor  : 'Lde/talnolor/Foo;'" gives "de.talnolor.Foo".
                val endIndex = readLine1.lastIndexOf(";'")
                if (startIndex >= 0 && endIndex >= 0) {
                    val className = readLine1.substring(startIndex + CLASSES_TXT_LINE_PRE.length, endIndex)
                        .replace('/', '.')
                    // Classes that fail to load are skipped without stopping the scan.
                    try {
                        val loadedClass = Class.forName(className)
                        // Walks the superclass chain and keeps the class when any ancestor equals
                        // a base type; break leaves only the inner loop, so a class matching
                        // several bases is added again, which the set ignores.
                        for (classType in classTypes) {
                            var superClass: Class<*>? = loadedClass
                            while (superClass != null) {
                                if (classType == superClass.superclass) {
                                    result.add(loadedClass.canonicalName)
                                    break
                                }
                                superClass = superClass.superclass
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (ignored: Exception) {
        } finally {
            StreamUtils.closeStream(classesTxtBufferedReader)
            StreamUtils.closeStream(classesTxtStreamReader)
            StreamUtils.closeStream(classesTxtStream)
        }
        // Counted after the scan, so a failed read gives zero and later suppresses the summary.
        untestedCount = untestedClasses.size
    }

    fun createSummary(context: Context) {
        // Writes nothing if prepareUsedClasses found no classes or was never called.
        if (untestedCount > 0) {
            var outputStream: FileOutputStream? = null
            try {
                val hdt = TalnolorDateTime()
                val nowTimeStamp = DateTimeFormatter.ISO_LOCAL_DATE.format(hdt.dateTime)
                // The name carries only the local date, so a second summary on the same day
                // replaces the first under MODE_PRIVATE.
                outputStream = context.openFileOutput("memory_leak_test_unused_$nowTimeStamp.txt",
                        Context.MODE_PRIVATE)
                val out = StringBuilder()
                val untestedClasses: Set<String> = untestedClasses
                val untestedForks = untestedClasses.size
                // Header reads remaining of total, e.g. 3 of 10 when seven classes were removed as
                // tested.
                out.append("Ungeteste Fragment-Klassen: ").append(untestedForks).append(" von ").append(untestedCount)
                        .append("\r\n")
                for (line in untestedClasses) {
                    out.append(line).append("\r\n")
                }
                outputStream.write(out.toString().toByteArray())
            } catch (ignored: Exception) {
            } finally {
                StreamUtils.closeStream(outputStream)
            }
        }
    }

    companion object {
        private const val TALNOLOR_FRAGMENT_BASE_CLASS = "de.talnolor.framework.TalnolorView"
        private const val FRAGMENTX_BASE_CLASS = "androidx.fragment.app.Fragment"
        private const val FRAGMENT_BASE_CLASS = "android.app.Fragment"
        private const val CLASSES_TXT_PATH = "assets/allclasses/classes.txt"
        private const val CLASSES_TXT_LINE_PRE = "  Class descriptor  : 'L"
        private var instance: UntestedClassesCounter? = null

        @JvmStatic
        fun getInstance(): UntestedClassesCounter? {
            // Created on the first call, so the result is never null despite the nullable type.
            if (instance == null) {
                instance = UntestedClassesCounter()
            }
            return instance
        }
    }
}

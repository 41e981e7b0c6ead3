// Stand-in for the analytics reporter (an outside analytics service): it records nothing and
// sends nothing.
package report

object Reporter {
    fun sendReport() {}

    fun sendCleanReport() {}
}

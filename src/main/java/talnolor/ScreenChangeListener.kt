/*
 * When observer is 0, hides the map screen's flyout. Otherwise it casts the screen to
 * PushCenterFragment and passes the changed value, as an RssFeed list, to its rssSection.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import androidx.lifecycle.Observer
import de.talnolor.data.rss.RssFeed

class ScreenChangeListener (val screen : BaseScreenFragment, val observer:Int) : Observer<Any> {
    override fun onChanged(t: Any) {
    when (observer){
            0-> (screen as MapScreen).run{
                    this.flyout?.hide()
            }

            else -> (screen as PushCenterFragment).run{
                this.updateSection(rssSection,t as List<RssFeed>)
            }
        }
    }

}

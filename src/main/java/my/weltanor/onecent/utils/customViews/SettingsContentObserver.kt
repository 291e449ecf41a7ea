/*
 * A ContentObserver that adds nothing of its own; its change calls run on the handler when one is
 * given.
 */
package my.weltanor.onecent.utils.customViews

import android.database.ContentObserver
import android.os.Handler

class SettingsContentObserver(handler: Handler?) : ContentObserver(handler)

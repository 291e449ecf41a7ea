/*
 * Lets a user switch the app between the UAT and production flavors and then restart it. The
 * hidden switch appears only when the entered PIN matches exactly. Its position is read from
 * FlavorUtil.flavorType on create and written back on every change. The reset button sends the
 * task to the back, schedules a fresh start at DispatcherActivity through ProcessPhoenix, then
 * ends the current process.
 */
package my.weltanor.onecent.ui.flavor_switch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View

import com.jakewharton.processphoenix.ProcessPhoenix

import io.ghyeok.stickyswitch.widget.StickySwitch

import kotlinx.android.synthetic.main.activity_flaver_switch.*

import kotlin.system.exitProcess

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.FlavorUtil

class FlavorSwitchActivity: BaseActivity(true), StickySwitch.OnSelectedChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any check made inside the base onCreate already sees it as
        // false.
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flaver_switch)
        // Right means UAT and left means production, the same mapping onSelectedChange uses when
        // writing the flavor back.
        if (FlavorUtil.flavorType == FlavorUtil.FlavorType.UAT)
            flavorSwitch.setDirection(StickySwitch.Direction.RIGHT)
        else
            flavorSwitch.setDirection(StickySwitch.Direction.LEFT)
        flavorSwitch.setOnSelectedChangeListener(this)
        pin.setOnPinEnteredListener {
            if (it.toString() == "123321") {
                flavorSwitch.visibility = View.VISIBLE
            } else pin.error = "Wrong PIN"
        }
        reset.setOnClickListener{
            moveTaskToBack(true)
            val c: Context = this
            ProcessPhoenix.triggerRebirth(c, Intent(c, DispatcherActivity::class.java))
            finishAndRemoveTask()
            Process.killProcess(Process.myPid())
            System.exit(1)
            exitProcess(1)
        }
    }

    override fun onSelectedChange(direction: StickySwitch.Direction, text: String) {
        if (direction == StickySwitch.Direction.RIGHT)
            FlavorUtil.flavorType = FlavorUtil.FlavorType.UAT
        else
            FlavorUtil.flavorType = FlavorUtil.FlavorType.PRODUCTION
    }
}

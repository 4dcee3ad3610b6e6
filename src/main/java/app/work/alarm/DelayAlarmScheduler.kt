/*
 * Schedules and cancels exact wake-up alarms that start SystemAlarmService with the
 * ACTION_DELAY_MET action and the event's id in the intent. The alarm id doubles as the
 * PendingIntent request code and is kept per event in a SystemIdInfo row. setDelayAlarm either
 * reuses a stored id or creates and stores a new one before arming the alarm.
 */
package app.work.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.SystemAlarmService
import androidx.work.Logger
import app.work.IdTransaction
import app.work.ids.IdGenerator
import app.work.model.SessionEvent
import app.work.model.SystemIdInfo

object DelayAlarmScheduler {

    const val ALARM_ID_BASE = 0

    init {
        Logger.tagWithPrefix("Alarms")
    }

    @JvmStatic
    fun setDelayAlarm(context: Context, db: WorkDatabase, id: SessionEvent, triggerAt: Long) {
        val dao = db.t()
        val info = dao.findInfo(id)
        // When a row exists, the old alarm under its id is cancelled first and the same id is
        // reused, so the event keeps a single request code.
        if (info != null) {
            // Reschedule the existing alarm
            val existingAlarmId = info.systemId
            cancelDelayAlarm(context, id, existingAlarmId)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val msgIntent = Intent(context, SystemAlarmService::class.java)
            msgIntent.action = "ACTION_DELAY_MET"
            CommandIntents.putId(msgIntent, id)
            // FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras with this
            // intent's id; FLAG_IMMUTABLE is needed when targeting Android 12 or later.
            val pendingIntent = PendingIntent.getService(
                context,
                existingAlarmId,
                msgIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // With no AlarmManager the call returns without arming anything.
            if (alarmManager != null) AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
            return
        }

        val idGen = IdGenerator(db)
        val newAlarmId = ((idGen.database as WorkDatabase).n(IdTransaction(idGen, 0)) as Number).toInt()
        // The id is stored with the event's key and revision before the alarm is set, so the next
        // call for this event takes the reschedule branch.
        dao.insertInfo(SystemIdInfo(id.key, id.revision, newAlarmId))
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val msgIntent = Intent(context, SystemAlarmService::class.java)
        msgIntent.action = "ACTION_DELAY_MET"
        CommandIntents.putId(msgIntent, id)
        val pendingIntent = PendingIntent.getService(
            context,
            newAlarmId,
            msgIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (alarmManager != null) AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
    }

    @JvmStatic
    fun cancelDelayAlarm(context: Context, id: SessionEvent, alarmId: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val msgIntent = Intent(context, SystemAlarmService::class.java)
        msgIntent.action = "ACTION_DELAY_MET"
        CommandIntents.putId(msgIntent, id)
        val pendingIntent =
            PendingIntent.getService(
                context, alarmId, msgIntent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
        // FLAG_NO_CREATE yields null when no PendingIntent matches this service, action and
        // request code, and then nothing is cancelled.
        if (pendingIntent != null && alarmManager != null) {
            Logger.get()
            id.toString()
            alarmManager.cancel(pendingIntent)
        }
    }
}

package com.ibm.rational.rhapsody.autosar.ui;

import com.telelogic.rhapsody.core.IRPProject;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Every 2.5 seconds this thread writes a heartbeat timestamp to the project and checks the
 * end-process flag.
 */
public class WatchDog extends Thread {
	boolean shouldContinue = true;
	IRPProject currProj = null;
	private boolean isStarted = false;
	private AbstractAutosarXMLView window = null;
	public boolean isStarted() {
		return isStarted;
	}
	public WatchDog(IRPProject currProj, AbstractAutosarXMLView currWindow){
		this.currProj = currProj;
		this.window = currWindow;
	}
	@Override
	public void run() {
		shouldContinue = true;
		if(currProj == null) return;
		// Set only when there is a project. With a null project, run returns at once and isStarted
		// stays false.
		isStarted = true;
		// The flag is reset first, so a "True" left from an earlier run does not stop this one at
		// once.
		Utils.setGlobalFlag("ExternalTransformerEndProcess", "False");
		while(shouldContinue) {
			// check global  flag to indicate that transformation was stopped
			String val = Utils.getGlobalFlag("ExternalTransformerEndProcess");
			if("True".equalsIgnoreCase(val)){
				Utils.setGlobalFlag("ExternalTransformerEndProcess", "False");
				// While a transformation is in process, cancel it and close the window;
				// otherwise exit
				if(AbstractAutosarXMLView.inProcess) {
					if(window != null){
						if(window.getProgressMonitor() != null) window.getProgressMonitor().setCanceled(true);
						window.skipMessageWindow = true;
						window.close();
					}
				} else {
					// With no transformation running, a stop request ends the whole JVM.
					System.exit(0);
				}
				break;
			}
			Calendar currDateTime = new GregorianCalendar();
			// Calendar.MONTH is zero-based, hence the + 1. No field is zero-padded, so minute 7 shows as 7.
			String dateStr = currDateTime.get(Calendar.DAY_OF_MONTH) +"/"+ (currDateTime.get(Calendar.MONTH) + 1) +"/"+ currDateTime.get(Calendar.YEAR) +
			" "+ currDateTime.get(Calendar.HOUR_OF_DAY) + ":"+ currDateTime.get(Calendar.MINUTE) +":"+currDateTime.get(Calendar.SECOND);
			currProj.setWaitDialogWatchdogValue(dateStr);
			try {
			    Thread.sleep(2500);
			} catch (InterruptedException e) {
				shouldContinue = false;
			}
		}
	}
	@Override
	public void interrupt() {
		// The flag is cleared before the interrupt, so the loop ends even if the interrupt lands
		// outside sleep; should run reset the flag after this, the interrupt ends the next sleep
		// and clears it again.
		shouldContinue = false;
		super.interrupt();
		try {
			// This blocks until run has returned.
			this.join();
		} catch (InterruptedException e) {
		}
		this.isStarted = false;
	}
}

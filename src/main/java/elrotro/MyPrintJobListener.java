/*
 * Writes one fixed log line for each print job event it is told of, without reading the event, so
 * the log shows how each job went.
 */
package elrotro;

import common.CLog;

import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * Logs the events of a print job
 */
public class MyPrintJobListener implements PrintJobListener {

	@Override
	public void printDataTransferCompleted(PrintJobEvent pje) {
		CLog.log("Print job: data transferred");
	}

	@Override
	public void printJobCompleted(PrintJobEvent pje) {
		CLog.log("Print job: completed");
	}

	@Override
	public void printJobFailed(PrintJobEvent pje) {
		// PrintJobTest counts this exact text to detect jobs the queue rejects.
		CLog.log("Print job: failed");
	}

	@Override
	public void printJobCanceled(PrintJobEvent pje) {
		CLog.log("Print job: cancelled");
	}

	@Override
	public void printJobNoMoreEvents(PrintJobEvent pje) {
		CLog.log("Print job: no more events");
	}

	@Override
	public void printJobRequiresAttention(PrintJobEvent pje) {
		CLog.log("Print job: needs attention");
	}
}

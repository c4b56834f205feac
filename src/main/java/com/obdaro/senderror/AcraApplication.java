/*
 * Starts ACRA crash reporting when the application process is created, with reports sent by HTTP
 * POST as form data.
 */
package com.obdaro.senderror;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
		formKey = "",
		formUri = "http://crashreports.example/crashreport/_report.php",
		httpMethod = HttpSender.Method.POST,
		reportType = HttpSender.Type.FORM
)
public class AcraApplication extends Application{

	@Override
	public void onCreate(){
		super.onCreate();



		// Configure and initialize ACRA
		ACRAConfiguration config = ACRA.getNewDefaultConfig(this);
		ACRA.setConfig(config);
		ACRA.init(this);
	}

}

/*
 * Turns a device model and API level into a message on how to take screenshots, or null when it
 * has no answer. A level of 14 or more returns a generic button-combination message at once. Below
 * that, the model is matched exactly against a primary index map, then an alternate index map,
 * then a list of models with no built-in method. Both maps hold indexes into one shared
 * description array, and a static initializer fills all of them.
 */
package com.misaren.screenshot;

import java.util.HashMap;

public final class ScreenshotMethodLookup
{
	/**
	 * Each entry completes the sentence "To take a screenshot, ...", so each starts in lower case;
	 * an entry's position is the index the maps store.
	 */
	private static final String methodDescriptions[];
	/**
	 * Maps an exact, case-sensitive model string to an index into methodDescriptions; every stored
	 * value lies between 0 and 15, within the 16 descriptions.
	 */
	private static final HashMap methodIndexByModel;
	/**
	 * Models that get the no-built-in-method sentence; matched only after both maps miss.
	 */
	private static final String noScreenshotModels[];
	/**
	 * Same form as the primary map; its indexes (4, 5, 9, 12) all point at descriptions that tell
	 * the user to install an app.
	 */
	private static final HashMap alternateMethodIndexByModel;

	/**
	 * Lookup order decides the answer: any model gets the generic text at API 14 or more, and a
	 * model in both maps gets the primary entry. Example: level 15 with a mapped model returns the
	 * generic message, while level 10 returns the mapped description.
	 */
	public static String getMethodMessage(String model, int apiLevel, String manufacturer)
	{
		String message;
		// Devices from API level 14 on have a built-in screenshot shortcut
		if(apiLevel >= 14)
		{
			// Returned without looking at model or manufacturer, so either may be anything on this
			// path.
			message = "Good news! Your device supports screenshots out of the box. To take a screenshot,  simultaneously press the volume down and power buttons. If that doesn't work, try simultaneously pressing the home and power buttons. If even that doesn't work, try simultaneously pressing the volume up and power buttons.\n\nIf this suggestion didn't work for you, you can always either Google around for a solution or email me at support@screenshots.example. I'm happy to help out whenever I can.\n\nNote: If you have rooted your device, the way you take screenshots may have changed.";
			return message;
		} else
		{
			// A null model finds no key in this HashMap and fails every equals check below, so the
			// method returns null.
			Integer methodIndex = (Integer)methodIndexByModel.get(model);
			if(methodIndex != null)
			{
				// e.g. a model mapped to 0 yields "To take a screenshot, simultaneously press the
				// home and power buttons", followed by the shared closing paragraphs.
				String method = methodDescriptions[methodIndex.intValue()];
				message = "Good news! Your device supports screenshots out of the box. To take a screenshot, " + method + "\n\nIf this suggestion didn't work for you, you can always either Google around for a solution or email me at support@screenshots.example. I'm happy to help out whenever I can.\n\nNote: If you have rooted your device, the way you take screenshots may have changed.";
				return message;
			}
			// Reached only on a primary miss; the result is wrapped in the same message text.
			Integer alternateIndex = (Integer)alternateMethodIndexByModel.get(model);
			if(alternateIndex != null)
			{
				String alternateMethod = methodDescriptions[alternateIndex.intValue()];
				message = "Good news! Your device supports screenshots out of the box. To take a screenshot, " + alternateMethod + "\n\nIf this suggestion didn't work for you, you can always either Google around for a solution or email me at support@screenshots.example. I'm happy to help out whenever I can.\n\nNote: If you have rooted your device, the way you take screenshots may have changed.";
				return message;
			}
			// Linear scan with equals, so matching is exact and case-sensitive; a name that
			// differs from a map key only in case or spacing is a different model.
			for(String candidate : noScreenshotModels)
			{
				if(candidate.equals(model))
				{
					// The manufacturer is concatenated as given; a null manufacturer appears as
					// the text "null".
					message = "Sorry, it looks like " + manufacturer + " decided not to include a screenshot mechanism on your device. You can still take screenshots by rooting your device or downloading an app called \"No Root Screenshot It.\" For more info on either one of these options, you can either try Google or you can feel free to email me at support@screenshots.example and I'll be happy to help out.";
					return message;
				}
			}
		}
		// Null makes the dialog fall back to the server fetch; this covers every unknown model
		// below level 14.
		return null;
	}

	/**
	 * Runs once when the class is initialized, before any call to getMethodMessage can read these
	 * fields; the int values are autoboxed to Integer, which the lookup casts back.
	 */
	static 
	{
		// A repeated put replaces the earlier index, so each model belongs once per map.
		methodIndexByModel = new HashMap();
		methodIndexByModel.put("SAMSUNG-SGH-I727", 0);
		methodIndexByModel.put("GT-I9100", 0);
		methodIndexByModel.put("GT-I9100T", 0);
		methodIndexByModel.put("LG-C800", 1);
		methodIndexByModel.put("LG-P925", 0);
		methodIndexByModel.put("LG-P930", 0);
		methodIndexByModel.put("LG-P970", 0);
		methodIndexByModel.put("LG-P999", 0);
		methodIndexByModel.put("SAMSUNG-SGH-I777", 0);
		methodIndexByModel.put("SGH-I777", 0);
		methodIndexByModel.put("SAMSUNG-SGH-I927", 0);
		methodIndexByModel.put("SGH-I927", 0);
		methodIndexByModel.put("SCH-I405", 0);
		methodIndexByModel.put("SCH-R920", 0);
		methodIndexByModel.put("SGH-T679", 0);
		methodIndexByModel.put("SGH-T989", 0);
		methodIndexByModel.put("SPH-D710", 0);
		methodIndexByModel.put("ADR6425LVW", 1);
		methodIndexByModel.put("HTC Mecha", 1);
		methodIndexByModel.put("ADR6330VW", 1);
		methodIndexByModel.put("HTC Hero S", 1);
		methodIndexByModel.put("HTC Sensation 4G", 1);
		methodIndexByModel.put("HTC Desire S", 1);
		methodIndexByModel.put("HTC Sensation XE with Beats Audio Z715e", 1);
		methodIndexByModel.put("HTC Sensation XL with Beats Audio X315b", 1);
		methodIndexByModel.put("HTC_Amaze_4G", 1);
		methodIndexByModel.put("LG-C729", 1);
		methodIndexByModel.put("PG06100", 1);
		methodIndexByModel.put("PH44100", 1);
		methodIndexByModel.put("GT-N7000", 3);
		methodIndexByModel.put("SAMSUNG-SGH-I717", 3);
		methodIndexByModel.put("SGH-I717", 3);
		methodIndexByModel.put("GT-P7510", 6);
		methodIndexByModel.put("GT-P7500", 6);
		methodIndexByModel.put("SCH-I905", 6);
		methodIndexByModel.put("SGH-T859", 6);
		methodIndexByModel.put("GT-S5360", 7);
		methodIndexByModel.put("GT-S5363", 7);
		methodIndexByModel.put("GT-S5570", 8);
		methodIndexByModel.put("GT-S5570B", 8);
		methodIndexByModel.put("GT-S5570L", 8);
		methodIndexByModel.put("GT-S5830", 8);
		methodIndexByModel.put("MB865", 10);
		methodIndexByModel.put("SAMSUNG-SGH-I857", 11);
		methodIndexByModel.put("SGH-I857", 11);
		methodIndexByModel.put("SCH-I510", 11);
		methodIndexByModel.put("SGH-T499", 11);
		methodIndexByModel.put("SCH-I500", 13);
		methodIndexByModel.put("SGH-T959", 13);
		methodIndexByModel.put("SGH-T959V", 13);
		methodIndexByModel.put("ARCHOS 80G9", 14);
		// Different spellings are separate keys because matching is exact, so each reported form
		// needs its own entry.
		methodIndexByModel.put("Desire HD", 1);
		methodIndexByModel.put("HTC Desire HD", 1);
		methodIndexByModel.put("HTC_Flyer_P512_NA", 1);
		methodIndexByModel.put("HTC Glacier", 1);
		methodIndexByModel.put("PG41200", 1);
		methodIndexByModel.put("PG86100", 1);
		methodIndexByModel.put("VS920", 1);
		methodIndexByModel.put("GT-I9000", 13);
		methodIndexByModel.put("SGH-T959P", 13);
		methodIndexByModel.put("GT-I9000M", 13);
		methodIndexByModel.put("GT-I9000T", 13);
		methodIndexByModel.put("GT-I9100M", 0);
		methodIndexByModel.put("GT-I9100G", 0);
		methodIndexByModel.put("GT-I9100P", 0);
		methodIndexByModel.put("GT-I9103", 0);
		methodIndexByModel.put("GT-I9210T", 0);
		methodIndexByModel.put("GT-P1000", 11);
		methodIndexByModel.put("HTC Desire HD A9191", 1);
		methodIndexByModel.put("HTC PH39100", 1);
		methodIndexByModel.put("HTC-PG762", 1);
		methodIndexByModel.put("HTC Runnymede", 1);
		methodIndexByModel.put("HTC Wildfire S", 1);
		methodIndexByModel.put("LG-E739", 0);
		methodIndexByModel.put("LG-MS840", 0);
		methodIndexByModel.put("LG-P920", 0);
		methodIndexByModel.put("LG-P990", 0);
		methodIndexByModel.put("LT15i", 15);
		methodIndexByModel.put("LT18i", 15);
		methodIndexByModel.put("R800at", 15);
		methodIndexByModel.put("R800x", 15);
		methodIndexByModel.put("SCH-I400", 11);
		methodIndexByModel.put("SCH-I800", 11);
		methodIndexByModel.put("SCH-R760", 0);
		methodIndexByModel.put("SGH-T849", 0);
		methodIndexByModel.put("SGH-T959D", 13);
		methodIndexByModel.put("SPH-P100", 11);
		methodIndexByModel.put("SCH-I110", 11);
		methodIndexByModel.put("GT-P1010", 11);
		methodIndexByModel.put("ST15i", 15);
		methodIndexByModel.put("LT26i", 15);
		methodIndexByModel.put("MT11i", 15);
		methodIndexByModel.put("YP-G70", 13);
		methodIndexByModel.put("SPH-M930", 11);
		methodIndexByModel.put("SPH-M920", 11);
		methodIndexByModel.put("SGH-T769", 0);
		methodIndexByModel.put("GT-I8150", 0);
		methodIndexByModel.put("GT-P7310", 6);
		methodIndexByModel.put("GT-P6210", 6);
		methodIndexByModel.put("GT-P6800", 6);
		methodIndexByModel.put("GT-I9001", 13);
		methodIndexByModel.put("GT-I9003", 13);
		methodIndexByModel.put("VS840 4G", 8);
		// Its keys matter only for models that have no entry in the primary map.
		alternateMethodIndexByModel = new HashMap();
		alternateMethodIndexByModel.put("Ls 670", 4);
		alternateMethodIndexByModel.put("A1_07", 4);
		alternateMethodIndexByModel.put("HTC Incredible S", 4);
		alternateMethodIndexByModel.put("LG-MS690", 5);
		alternateMethodIndexByModel.put("DROID BIONIC", 5);
		alternateMethodIndexByModel.put("MOTWX435KT", 5);
		alternateMethodIndexByModel.put("SAMSUNG-SGH-I897", 5);
		alternateMethodIndexByModel.put("SGH-I897", 5);
		alternateMethodIndexByModel.put("SPH-M930BST", 5);
		alternateMethodIndexByModel.put("VM670", 5);
		alternateMethodIndexByModel.put("VS910 4G", 5);
		alternateMethodIndexByModel.put("MB855", 9);
		alternateMethodIndexByModel.put("MB860", 9);
		alternateMethodIndexByModel.put("SAMSUNG-SGH-I997", 12);
		alternateMethodIndexByModel.put("SGH-I997", 12);
		alternateMethodIndexByModel.put("SAMSUNG-SGH-I997R", 12);
		alternateMethodIndexByModel.put("SGH-I997R", 12);
		alternateMethodIndexByModel.put("Motorola Triumph", 5);
		alternateMethodIndexByModel.put("Triumph", 5);
		alternateMethodIndexByModel.put("Motorola Electrify", 9);
		alternateMethodIndexByModel.put("SGH-T839", 12);
		// A model listed here that is also in a map never reaches this list, because a map hit
		// returns first.
		noScreenshotModels = new String[] {
			"A100", "A500", "ADR6350", "ADR6400L", "EVO", "HTC Evo 4G", "Incredible", "myTouch_4G_Slide", "PB99400", "PC36100", 
			"DROID X2", "DROIDX", "Xoom", "LS670", "DROID3", "DROID RAZR", "MZ601", "XT862", "SCH-R720", "SPH-D700", 
			"ADR6300", "ADR6325", "AT100", "BNTV250", "Droid", "DROID2", "DROID2 GLOBAL", "DROID4", "GT540", "HTC Aria", 
			"HTC Desire", "Incredible S", "Kindle Fire", "LG-AS680", "LG-LS855", "LG-MS910", "MB508", "MB525", "Milestone X2", "SPH-M910", 
			"T-Mobile G2", "T-Mobile myTouch 3G Slide", "Vortex", "VS920 4G", "X10i", "DROID Pro", "Milestone X", "Eris", "HTC Desire CDMA", "HTC Hero", 
			"C771", "T-Mobile myTouch 3G", "MB300", "MB520"
		};
		// Indexes are positions in this array, so new descriptions go at the end; inserting one
		// earlier would shift every stored index after it.
		methodDescriptions = new String[] {
			"simultaneously press the home and power buttons", "hold the power button, then quickly press the home button", "simultaneously press the volume down and power buttons", "hold the S Pen button, then press and hold the S Pen anywhere on the screen", "you must download an application such as \"Screenshot It.\" This app says it requires root, but should work on your device without it", "you must download an application called \"Screenshot\" by kastor soft. Once in that app, hit the menu button and and select the no root option", "press the screenshot icon in your status bar (it's the 4th icon from the right at the bottom of your screen)", "hold the home button, then after one second hold the power button too. Release the power button after one more second and the home button after one more", "hold the home button, then quickly press the power button", "you must download an application called \"Screen Grabber\" by Mindphaze Software", 
			"simultaneously press the menu and power buttons", "hold the back button for a second, then quickly press the power button", "you must download an application called \"Screen Capture Shortcut Free\" by tomorrowkey", "simultaneously press the back and home buttons. If that doesn't work, simultaneously press the home and power buttons. If that doesn't work, try simultaneously pressing the menu and power buttons. If even that doesn't work, try holding the back button for a second, then quickly pressing the power button", "you must enable screenshots by going to Settings->Applications->Development, then setting \"Take screenshot instead of suspending.\" After this, you can take screenshots by short-pressing the power button", "long press the power button, then select the \"Screenshot\" option"
		};
	}
}

/*
 * Watches a chat app's message entry field through accessibility events and turns text that ends
 * in a tag such as " @wiki" or " @calc" into a request to a matching background service, passing
 * the text before the tag as an intent extra. Static reply methods later write into every entry
 * node found and, when auto-send is on, click send; most write a result read from a service's
 * static fields, optionally followed by a " - via qeuBot" signature. Entry and send-button nodes
 * live in static lists that each event refreshes, so a reply acts on the latest window seen. The
 * news, picture and stock tags also start a billing check and run only while isPremium is true.
 */
package sollerio.qeubot.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import sollerio.qeubot.QeubotApplication;
import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.BillingHelper;
import sollerio.qeubot.data.InventoryListener;
import sollerio.qeubot.data.Purchase;
import sollerio.qeubot.calc.CalcService;
import sollerio.qeubot.dictionary.DictionaryService;
import sollerio.qeubot.horoscope.HoroscopeService;
import sollerio.qeubot.imdb.ImdbService;
import sollerio.qeubot.news.NewsService;
import sollerio.qeubot.preferences.SettingsFragment;
import sollerio.qeubot.stocks.StocksService;
import sollerio.qeubot.weather.ForecastService;
import sollerio.qeubot.weather.WeatherService;
import sollerio.qeubot.wiki.WikiService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QeubotAccessibilityService
		extends AccessibilityService {
	/**
	 * Used as the Context for every intent and startService call, so each request is started from
	 * this service itself.
	 */
	public Context context = this;
	/**
	 * Filled in and applied by onServiceConnected; nothing else changes it.
	 */
	private AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();

	// regex patterns
	private Pattern wikiPattern     = Pattern.compile("(.+?) @wiki");
	private Pattern dictPattern     = Pattern.compile("(.+?) @dict");
	private Pattern horoscopePattern= Pattern.compile("(.+?) @horoscope");
	private Pattern calcPattern     = Pattern.compile("(.+?) @calc"); 			
	private Pattern newsPattern     = Pattern.compile("(.+?) @news");
	private Pattern imdbPattern     = Pattern.compile("(.+?) @imdb");
	private Pattern picPattern      = Pattern.compile("(.+?) @pic");
	private Pattern weatherPattern  = Pattern.compile("(.+?) @weather");
	private Pattern forecastPattern = Pattern.compile("(.+?) @forecast");
	private Pattern stockPattern    = Pattern.compile("(.+?) @stock");
	
	/**
	 * Read again on every event and used to build view ids such as appPackage + ":id/entry".
	 */
	String appPackage;
	/**
	 * Overwritten by every handler for every entry node, so it only holds the text the last
	 * handler read.
	 */
	private String lastText;
	/**
	 * Entry text that was last passed to the handlers; an event showing the same text again starts
	 * no request.
	 */
	private String handledText;
	/**
	 * Only the value "Y", in any letter case, leads to a billing setup; anything else shows the
	 * tampered message.
	 */
	String premiumStatus;
	/**
	 * Stays false until QueryInventoryHandler sets it from a finished inventory query.
	 */
	boolean isPremium = false;
	
	/**
	 * Static so that the static reply methods and clickSend can read them; every event reloads
	 * them from preferences.
	 */
	private static boolean autoSend;
	private static boolean viaQeuBot;
	static boolean showLoading;
	
	/**
	 * Raw lists of AccessibilityNodeInfo that stay null until a text or content change event
	 * arrives with a source. The reply methods loop over entryNodes outside their try blocks, so
	 * they must run after such an event.
	 */
	static List entryNodes;
	/**
	 * Refreshed only on content change events, not on text changes.
	 */
	static List sendButtonNodes;
	

	/**
	 * Preferences are read on every event, so changing a setting takes effect without reconnecting
	 * the service. Text and content changes refresh entryNodes and, when the entry shows new text,
	 * run all ten handlers in turn; each handler checks for its own tag. Content changes also
	 * refresh the send button nodes.
	 */
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// getting preferences
		viaQeuBot   = AppPrefs.isAppendEnabled(this);
		// This preference is read through the application context; the other three use the
		// service.
		autoSend    = AppPrefs.isAutoSendResult(QeubotApplication.getAppContext());
		showLoading = AppPrefs.isShowToast(this);
		appPackage  = AppPrefs.getWhatsAppPackage(this);
		
		// react to typed text and window content changes
		if ((AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED == event.getEventType())
				|| (AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED == event.getEventType())) {
			AccessibilityNodeInfo source = event.getSource();
			// Returning here ends the whole method, so a content change event without a source
			// also skips the send button lookup below.
			if (source == null) {
				return;
			}
			// getting entry node
			entryNodes = source.findAccessibilityNodeInfosByViewId(appPackage + ":id/entry");
			
			// handle queries once for each text the entry shows, so a window refresh that leaves
			// the text as it was starts no second request
			String entryText = entryNodes.isEmpty() ? null
					: String.valueOf(((AccessibilityNodeInfo) entryNodes.get(0)).getText());
			// Only the first entry node decides whether the handlers run. String.valueOf turns a
			// null getText into the text "null", which is then stored as handled. When no entry
			// node is found, entryText is null, nothing runs and handledText keeps its old value.
			if (entryText != null && !entryText.equals(handledText)) {
				handledText = entryText;

				// Each handler reads the text again from every entry node instead of using
				// entryText, so all nodes are checked once the first node's text has changed.
				handleDictionary();
				
				handleHoroscope();

				handleWiki();
				
				handleCalc();
				
				handleNews();
				
				handleImdb();
				
				handlePic();
				
				handleWeather();
				
				handleForecast();
				
				handleStocks();
			}
			
		}

		// getting send button
		if (AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED == event.getEventType()) {
			// Any exception in the lookup is swallowed, and sendButtonNodes then keeps the list
			// from an earlier event.
			try {
				AccessibilityNodeInfo source = event.getSource();

				if (source != null) {
					sendButtonNodes = source
							.findAccessibilityNodeInfosByViewId(appPackage + ":id/send");
				}

			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Writes "*title*", a newline and the description from HoroscopeService.feedLoader into every
	 * entry node, then calls clickSend. With viaQeuBot on, "\n- via qeuBot" follows the
	 * description.
	 */
	public static void replyHoroscope() {

		// The try sits inside the loop, so a failure on one node still lets the other nodes be
		// filled.
		for (Object node : entryNodes) {
			try {
				Bundle arguments2 = new Bundle();
				if (viaQeuBot) {
					arguments2
							.putCharSequence(
									AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
									"*" + HoroscopeService.feedLoader.getTitle() + "*"
											+ "\n"
											+ HoroscopeService.feedLoader.getDescription()
											+ "\n" + "- via qeuBot");
				} else {
					arguments2
							.putCharSequence(
									AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
									"*" + HoroscopeService.feedLoader.getTitle() + "*"
											+ "\n"
											+ HoroscopeService.feedLoader.getDescription());
				}

				 ((AccessibilityNodeInfo) node).performAction(
				 AccessibilityNodeInfo.ACTION_SET_TEXT, arguments2);
			} catch (Exception ex) {
			}
		}
		// Send is clicked only after every node has its text set, so the full reply is in place
		// first.
		clickSend();
	}
	
	/**
	 * Puts DictionaryService.definition into every entry node. The signature "- via qeuBot" is
	 * appended directly after the definition, with no newline in between.
	 */
	public static void replyDictionary() {

		for (Object node : entryNodes) {
			try {
				Bundle arguments = new Bundle();
				if (viaQeuBot) {
					arguments
							.putCharSequence(
									AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
									DictionaryService.definition + "-"
											+ " via qeuBot");
				} else {
					arguments
							.putCharSequence(
									AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
									DictionaryService.definition);
				}

				 ((AccessibilityNodeInfo) node).performAction(
				 AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
			} catch (Exception ex) {
			}
		}
		clickSend();
	}

    /**
     * Builds "*term*\n\nextract" from WikiService.searchTerm and WikiService.extract, and adds
     * "\n\n- via qeuBot" when viaQeuBot is on.
     */
    public static void replyWiki() {

        for (Object node : entryNodes) {
            try {
                Bundle arguments = new Bundle();
                if (viaQeuBot) {
                    arguments
                            .putCharSequence(
                                    AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                                    "*" + WikiService.searchTerm + "*"
                                            + "\n\n" + WikiService.extract + "\n\n-"
                                            + " via qeuBot");
                } else {
                    arguments
                            .putCharSequence(
                                    AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                                    "*" + WikiService.searchTerm + "*"
                                            + "\n\n" + WikiService.extract);
                }

                ((AccessibilityNodeInfo) node).performAction(
                        AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
            } catch (Exception ex) {
            }
        }
        clickSend();
    }
    
    /**
     * For calcValue "2+3" and calcResult "5", this writes "*2+3*\n\n= 5", followed by "\n\n- via
     * qeuBot" when the signature is enabled.
     */
    public static void replyCalc() {
    	
    	for(Object node : entryNodes) {
    		try {
    			Bundle argumentsCalc = new Bundle();
    			if(viaQeuBot) {
    				argumentsCalc.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
    						"*" + CalcService.calcValue + "*" +
    						"\n\n" + "= " + CalcService.calcResult + "\n\n" + "- via qeuBot");
    			} else {
    				argumentsCalc.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
    						"*" + CalcService.calcValue + "*" +
    						"\n\n" + "= " + CalcService.calcResult);
    			}
    			
    			((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
    					argumentsCalc);
    		} catch (Exception ex) {
    			// do nothing
    		}
    	}
    	clickSend();
    }
    
    /**
     * The query goes in asterisks, then a blank line, then NewsService.accumulatedText. The
     * signature is appended directly after that text.
     */
    public static void replyNews() {
    	
    	for(Object node : entryNodes) {
    		try {
    			Bundle argumentsNews = new Bundle();
    			if(viaQeuBot) {
    				argumentsNews.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
    						"*" + NewsService.query + "*" + "\n\n" 
    			    + NewsService.accumulatedText + "- via qeuBot");
    			} else {
    				argumentsNews.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
        					"*" + NewsService.query + "*" + "\n\n" 
        			    + NewsService.accumulatedText);
    			}
    			
    			((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
    					argumentsNews);
    			
    		} catch (Exception ex) {
    		        // do nothing
    		}
    	}
    	clickSend();
    }
    
    /**
     * Writes ImdbService.message as it stands, plus "\n\n- via qeuBot" when the signature is
     * enabled.
     */
    public static void replyImdb() {
    	
    	for(Object node : entryNodes) {
    		try {
    			Bundle argumentsImdb = new Bundle();
    			if(viaQeuBot) {
    				argumentsImdb.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
    						ImdbService.message +"\n\n"
                            + "- via qeuBot");
    			} else {
    				argumentsImdb.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
    						ImdbService.message);
    			}
    			
    			((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
    					argumentsImdb);
    		} catch (Exception ex) {
    		        // do nothing
    		}
    	}
    	clickSend();
    }

    /**
     * Writes WeatherService.weatherReport, plus "\n\n- via qeuBot" when the signature is enabled.
     */
    public static void replyWeather() {

        for (Object node : entryNodes) {
            try {
                Bundle argumentsWeather = new Bundle();
                if(viaQeuBot) {
                    argumentsWeather.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            WeatherService.weatherReport + "\n\n" + "- via qeuBot");
                } else {
                    argumentsWeather.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            WeatherService.weatherReport);
                }

                ((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
                        argumentsWeather);
            } catch (Exception ex) {
                // do nothing
            }
        }
        clickSend();
    }

    /**
     * Both branches set the same fixed text, so viaQeuBot changes nothing here; clickSend still
     * follows.
     */
    public static void replyWeatherError() {

        for (Object node : entryNodes) {
            try {
                Bundle argumentsWeather = new Bundle();
                if(viaQeuBot) {
                    argumentsWeather.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            "If you see this, know that it is a bug on Yahoo's weather API. " +
                                    "Please cooperate till I change weather providers. " +
                                    "Sorry for this message.");
                } else {
                    argumentsWeather.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            "If you see this, know that it is a bug on Yahoo's weather API. " +
                                    "Please cooperate till I change weather providers. " +
                                    "Sorry for this message.");
                }

                ((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
                        argumentsWeather);
            } catch (Exception ex) {
                // do nothing
            }
        }
        clickSend();
    }

    /**
     * The headline and forecastText are joined with no separator, so any spacing between them must
     * come from ForecastService.
     */
    public static void replyForecast() {

        for (Object node : entryNodes) {
            try {
                Bundle argumentsForecast = new Bundle();
                if(viaQeuBot) {
                    argumentsForecast.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            ForecastService.headline + ForecastService.forecastText + "\n\n" + "- via qeuBot");
                } else {
                    argumentsForecast.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            ForecastService.headline + ForecastService.forecastText);
                }

                ((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
                        argumentsForecast);
            } catch (Exception ex) {
                // do nothing
            }
        }
        clickSend();
    }

    /**
     * Writes StocksService.stockSummary, plus "\n\n- via qeuBot" when the signature is enabled.
     */
    public static void replyStocks() {

        for (Object node : entryNodes) {
            try {
                Bundle argumentsStocks = new Bundle();
                if(viaQeuBot) {
                    argumentsStocks.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            StocksService.stockSummary + "\n\n" + "- via qeuBot");
                } else {
                    argumentsStocks.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                            StocksService.stockSummary);
                }

                ((AccessibilityNodeInfo)node).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT,
                        argumentsStocks);
            } catch (Exception ex) {
                // do nothing
            }
        }
        clickSend();
    }
	
	/**
	 * Sets every entry node to empty text and does not call clickSend, so nothing is sent.
	 */
	public static void clearReply() {
		
		for (Object node : entryNodes) {
			try {
				Bundle arguments2 = new Bundle();
				arguments2.putCharSequence(
						AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
						"");
				((AccessibilityNodeInfo) node).performAction(
						AccessibilityNodeInfo.ACTION_SET_TEXT, arguments2);
			} catch (Exception ex) {
			}
		}
		
	}

	/**
	 * Does nothing unless autoSend is on. Because the try wraps the whole loop, a null
	 * sendButtonNodes or a failed click ends the clicking quietly, and any remaining buttons are
	 * not clicked.
	 */
	public static void clickSend() {

		try {
			if (autoSend) {
				for (Object node : sendButtonNodes) {
					((AccessibilityNodeInfo) node)
							.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				}
			}

		} catch (Exception ex) {
		}

	}

	private void handleDictionary() {
		
		if(isNetworkAvailable()) {
		
		for (Object node : entryNodes) {
			try {
				lastText = ((AccessibilityNodeInfo) node).getText().toString();
							
				if ((dictPattern.matcher(lastText)).matches()) {

					Matcher matcher = dictPattern.matcher(lastText);

					// group(1) only works after a successful match on this new Matcher, so this
					// call is needed even though the result is ignored.
					matcher.matches();
					String dictValue = matcher.group(1);
					
					Intent serviceIntent = new Intent(context,
							DictionaryService.class);
					serviceIntent.putExtra("DictionaryValue", dictValue);
					context.startService(serviceIntent);

					if (showLoading)
						showShortToast(getResources().getString(R.string.loading));
				}

			} catch (Exception ex) {

			}
		  }
		}
	}

    /**
     * Works the same way as handleDictionary, but starts WikiService with the query under
     * "WikiValue".
     */
    private void handleWiki() {

        if (isNetworkAvailable()) {

            for (Object node : entryNodes) {
                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((wikiPattern.matcher(lastText)).matches()) {

                        Matcher matcher = wikiPattern.matcher(lastText);

                        matcher.matches();
                        String wikiValue = matcher.group(1);

                        Intent serviceIntent = new Intent(context,
                                WikiService.class);
                        serviceIntent.putExtra("WikiValue", wikiValue);
                        context.startService(serviceIntent);

                        if (showLoading)
                            showShortToast(getResources().getString(R.string.loading));
                    }

                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Works the same way as handleDictionary, but starts HoroscopeService with the query under
     * "HoroscopeValue".
     */
    private void handleHoroscope() {

        if (isNetworkAvailable()) {

            for (Object node : entryNodes) {
                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((horoscopePattern.matcher(lastText)).matches()) {

                        Matcher matcher = horoscopePattern.matcher(lastText);

                        matcher.matches();
                        String horoscopeValue = matcher.group(1);

                        Intent serviceIntent = new Intent(context,
                                HoroscopeService.class);
                        serviceIntent.putExtra("HoroscopeValue", horoscopeValue);
                        context.startService(serviceIntent);

                        if (showLoading)
                            showShortToast(getResources().getString(R.string.loading));
                    }

                } catch (Exception ex) {

                }
            }
        }
    }

    private void handleCalc() {

        for (Object node : entryNodes) {
            try {
                lastText = ((AccessibilityNodeInfo) node).getText().toString();

                if ((calcPattern.matcher(lastText)).matches()) {

                    Matcher matcher = calcPattern.matcher(lastText);

                    matcher.matches();
                    String calcValue = matcher.group(1);

                    Intent serviceIntent = new Intent(context,
                            CalcService.class);
                    serviceIntent.putExtra("CalcValue", calcValue);
                    context.startService(serviceIntent);

                    if (showLoading)
                        showShortToast(getResources().getString(R.string.loading));

                }

            } catch (Exception ex) {
                // do nothing
            }
        }
    }

    private void handleNews() {

        if(isNetworkAvailable()) {

            for (Object node : entryNodes) {
                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((newsPattern.matcher(lastText)).matches()) {

                        premiumStatus = SettingsFragment.getSignature(QeubotAccessibilityService.this);

                        if (premiumStatus.equalsIgnoreCase("Y")) {

                            // Each matching text replaces billingHelper with a new instance.
                            billingHelper = new BillingHelper(this,
                                    "BASE64_PUBLIC_KEY_PLACEHOLDER");
                            billingHelper.startSetup(new SetupHandler(this));
                        } else {
                                // After this message the code still goes on to the isPremium check
                                // below.
                                showLongToast(getResources().getString(R.string.tampered));
                        }

                        if (isPremium) {
                            Matcher matcher = newsPattern.matcher(lastText);

                            matcher.matches();
                            String newsValue = matcher.group(1);

                            Intent serviceIntent = new Intent(context,
                                    NewsService.class);
                            serviceIntent.putExtra("NewsValue", newsValue);
                            context.startService(serviceIntent);

                            if (showLoading)
                                showShortToast(getResources().getString(R.string.loading));

                        } else {
                            showLongToast(getResources().getString(R.string.not_premium));
                        }

                    }

                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

    private void handleImdb() {

        if (isNetworkAvailable()) {

            for (Object node : entryNodes) {
                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((imdbPattern.matcher(lastText)).matches()) {

                        Matcher matcher = imdbPattern.matcher(lastText);

                        matcher.matches();
                        String imdbValue = matcher.group(1);

                        Intent serviceIntent = new Intent(context,
                                ImdbService.class);
                        serviceIntent.putExtra("ImdbValue", imdbValue);
                        context.startService(serviceIntent);

                        if (showLoading)
                            showShortToast(getResources().getString(R.string.loading));
                    }

                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

    private void handlePic() {

        if(isNetworkAvailable()) {

            for (Object node : entryNodes) {
                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((picPattern.matcher(lastText)).matches()) {

                        premiumStatus = SettingsFragment.getSignature(QeubotAccessibilityService.this);

                        if (premiumStatus.equalsIgnoreCase("Y")) {

                            billingHelper = new BillingHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
                            billingHelper.startSetup(new BillingSetupListener(this));
                        } else {
                            showLongToast(getResources().getString(R.string.tampered));
                        }

                        if (isPremium) {
                            Matcher matcher = picPattern.matcher(lastText);

                            matcher.matches();
                            final String picValue = matcher.group(1);

                            // A Handler bound to the main looper makes the runnable run on the
                            // main thread.
                            Handler someHandler = new Handler(Looper.getMainLooper());
                            someHandler.post(new BingLaunchRunnable(this, picValue));

                        } else {
                            showLongToast(getResources().getString(R.string.not_premium));                        }

                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Works the same way as handleDictionary, but starts WeatherService with the place under
     * "WeatherValue".
     */
    private void handleWeather() {

        if (isNetworkAvailable()) {

            for (Object node : entryNodes) {

                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((weatherPattern.matcher(lastText)).matches()) {

                        Matcher matcher = weatherPattern.matcher(lastText);

                        matcher.matches();
                        String weatherValue = matcher.group(1);

                        Intent serviceIntent = new Intent(context,
                                WeatherService.class);
                        serviceIntent.putExtra("WeatherValue", weatherValue);
                        context.startService(serviceIntent);

                        if (showLoading)
                            showShortToast(getResources().getString(R.string.loading));

                    }

                } catch (Exception ex) {
                    // do nothing
                }
            }

        }
    }

    /**
     * Works the same way as handleDictionary, but starts ForecastService with the query under
     * "ForecastValue".
     */
    private void handleForecast() {

        if (isNetworkAvailable()) {

            for (Object node : entryNodes) {

                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((forecastPattern.matcher(lastText)).matches()) {

                        Matcher matcher = forecastPattern.matcher(lastText);

                        matcher.matches();
                        String forecastValue = matcher.group(1);

                        Intent serviceIntent = new Intent(context,
                                ForecastService.class);
                        serviceIntent.putExtra("ForecastValue", forecastValue);
                        context.startService(serviceIntent);

                        if (showLoading)
                            showShortToast(getResources().getString(R.string.loading));

                    }

                } catch (Exception ex) {
                    // do nothing
                }
            }

        }
    }

    private void handleStocks() {

        if(isNetworkAvailable()) {

            for (Object node : entryNodes) {
                try {
                    lastText = ((AccessibilityNodeInfo) node).getText().toString();

                    if ((stockPattern.matcher(lastText)).matches()) {

                        premiumStatus = SettingsFragment.getSignature(QeubotAccessibilityService.this);

                        if (premiumStatus.equalsIgnoreCase("Y")) {

                            billingHelper = new BillingHelper(this,
                                    "BASE64_PUBLIC_KEY_PLACEHOLDER");
                            billingHelper.startSetup(new SecondBillingSetupListener(this));
                        } else {
                            showLongToast(getResources().getString(R.string.tampered));
                        }

                        if (isPremium) {
                            Matcher matcher = stockPattern.matcher(lastText);

                            matcher.matches();
                            String stocksValue = matcher.group(1);

                            Intent serviceIntent = new Intent(context,
                                    StocksService.class);
                            serviceIntent.putExtra("StocksValue", stocksValue);
                            context.startService(serviceIntent);

                            if (showLoading)
                                showShortToast(getResources().getString(R.string.loading));

                        } else {
                            showLongToast(getResources().getString(R.string.not_premium));
                        }

                    }

                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }
	
	/**
	 * Returns true only when an active network exists and reports itself connected. Without one,
	 * the handlers that check it do nothing and show no toast.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(QeubotAccessibilityService.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}
	
	void showLongToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	void showShortToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

    // IAB billing setup
    BillingHelper billingHelper;
    // These listeners are used in the entire class
    InventoryListener inventoryListener = new QueryInventoryHandler(this);

	
	/**
	 * Accepts every purchase, so isPremium depends only on whether the inventory holds the
	 * purchase at all.
	 */
	boolean verifyPurchase(Purchase purchase) {
        return true;
    }
	
	/**
	 * Limits events to four types and to the chat app's package, and applies the flags the node
	 * lookups need. appPackage is read once here, so the package filter stays fixed until the
	 * service reconnects, even though onAccessibilityEvent rereads the preference on every event.
	 * It ends with the same billing check the premium handlers use.
	 */
	@Override
	public void onServiceConnected() {
		// Set the type of events that this service wants to listen to.
		// Others won't be passed to this service.
		serviceInfo.eventTypes = AccessibilityEvent.TYPE_WINDOWS_CHANGED
				| AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
				| AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
				| AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED;
		// Only listen to events from the configured chat app package.
		appPackage = AppPrefs.getWhatsAppPackage(this);
		serviceInfo.packageNames = new String[] { appPackage };
		// Set the type of feedback your service will provide.
		serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		// Each flag is added to the ones before it.
		serviceInfo.flags = AccessibilityServiceInfo.DEFAULT;
		serviceInfo.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
		// View ids must be reported for findAccessibilityNodeInfosByViewId to find ":id/entry" and
		// ":id/send".
		serviceInfo.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        serviceInfo.flags |= AccessibilityServiceInfo.FLAG_REQUEST_ENHANCED_WEB_ACCESSIBILITY;
		serviceInfo.flags |= AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS;
		// A timeout of zero delivers each event without waiting to merge it with later ones of the
		// same type.
		serviceInfo.notificationTimeout = 0;
        // Set the info for the service
		setServiceInfo(serviceInfo);

        // IAB billing check
        premiumStatus = SettingsFragment.getSignature(QeubotAccessibilityService.this);

        if (premiumStatus.equalsIgnoreCase("Y")) {

            billingHelper = new BillingHelper(this,
                    "BASE64_PUBLIC_KEY_PLACEHOLDER");
            billingHelper.startSetup(new ServiceBillingSetupListener(this));
        } else {
                showLongToast(getResources().getString(R.string.tampered));
        }
	}

	/**
	 * Left empty; the service has no ongoing feedback that would need stopping.
	 */
	@Override
	public void onInterrupt() {

	}
}

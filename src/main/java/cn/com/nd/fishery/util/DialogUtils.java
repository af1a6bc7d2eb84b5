/*
 * Static helpers that build and show AlertDialogs for messages, yes/no confirmation, text input,
 * single choice and multiple choice, each reporting back through a Callback. Overloads that take
 * resource IDs resolve them through the Context and delegate to the CharSequence or String
 * versions. Each dialog is shown before the method returns, and the callback runs later, on a
 * button or cancel event.
 */
package cn.com.nd.fishery.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Validator;

public class DialogUtils {

    /**
     * Shows a titled message with one OK button. The callback gets null both on OK and on cancel
     * by back key or outside touch, so callers cannot tell the two apart. A null callback is
     * allowed.
     */
    public static void alert(final Context context, final CharSequence msg,
            final Callback<Object> callback) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(context))
                .setTitle(R.string.alert)
                .setIcon(android.R.drawable.ic_menu_info_details);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.run(null);
                }
            }

        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.run(null);
                }

            }
        });
        // This later setIcon replaces the one set in the builder chain, so the alert icon is the
        // one shown.
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    public static void info(final Context context, final CharSequence msg,
            final Callback<Object> callback) {
    	
        // Uses the same alert title string as alert, but goes through the info variant, so the
        // info icon is shown.
        info(context, context.getString(R.string.alert), msg, callback);
        
    }

    /**
     * Same OK-or-cancel flow as alert, with a caller-supplied title and the info icon. The
     * callback receives null either way.
     */
    public static void info(final Context context, CharSequence title,
            final CharSequence msg, final Callback<Object> callback) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(context))
                .setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    
                	callback.run(null);
                }
            }

        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.run(null);
                }

            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.show();
    }
    
    public static void infoForAdorn(final Context context, final Bitmap bitmap,
    		final CharSequence msg, final Callback<Object> callback) {
		infoForAdorn(context, "提示", bitmap, msg, callback);
	}
    
    /**
     * Builds its content from the background_preview layout, with the message in the ExpiredTime
     * text view and the bitmap in the image view. The icon is set to null. OK and cancel both run
     * the callback with null.
     */
    public static void infoForAdorn(final Context context,CharSequence title, final Bitmap bitmap,
    		final CharSequence msg, final Callback<Object> callback) {
    	
		AlertDialog.Builder builder = (new AlertDialog.Builder(context));
		View v = LayoutInflater.from(context).inflate(
				R.layout.background_preview, null);
		ImageView iv = (ImageView) v.findViewById(R.id.background_preview);
		TextView textview=((TextView)v.findViewById(R.id.ExpiredTime));
		textview.setText(msg);
		iv.setImageBitmap(bitmap);
		builder.setView(v);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.run(null);
				}
			}

		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.run(null);
				}
			}
		});
		builder.setIcon(null);
		builder.show();
	}

    public static void alert(final Context context, int prompt,
            final Callback<Object> callback) {
        // getText keeps any styling in the resource string, unlike getString in the confirm
        // overload.
        alert(context, context.getText(prompt), callback);
    }

    /**
     * One listener serves both buttons and reports true only for the positive one. Cancel by back
     * key or outside touch reports false. Button clicks call the callback without a null test, so
     * pass a non-null callback.
     */
    public static void confirm(final Context context, String msg,
            final Callback<Boolean> callback) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(context))
                .setTitle(R.string.confirm).setMessage(msg);
        
        // Sharing one listener works because the which argument tells the positive and negative
        // buttons apart.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(which);
                callback.run(which == DialogInterface.BUTTON_POSITIVE);
            }

        };
        builder.setPositiveButton(R.string.ok, listener);
        builder.setNegativeButton(R.string.cancel, listener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.run(false);
                }
            }

        });
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.show();

    }

    /**
     * Same flow as the other confirm, but the caller supplies the title and both button labels as
     * strings.
     */
    public static void confirm(final Context context, String title, String msg, String ok,
    		String cancel, final Callback<Boolean> callback) {
    	AlertDialog.Builder builder = (new AlertDialog.Builder(context))
    	.setTitle(title).setMessage(msg);
    	
    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			Log.i(which);
    			callback.run(which == DialogInterface.BUTTON_POSITIVE);
    		}
    		
    	};
    	builder.setPositiveButton(ok, listener);
    	builder.setNegativeButton(cancel, listener);
    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		
    		@Override
    		public void onCancel(DialogInterface dialog) {
    			if (callback != null) {
    				callback.run(false);
    			}
    		}
    		
    	});
    	builder.setIcon(android.R.drawable.ic_dialog_info);
    	builder.show();
    	
    }

    public static void confirm(final Context context, int prompt,
            final Callback<Boolean> callback) {
        // getString flattens any styling in the resource before it reaches the String overload.
        confirm(context, context.getString(prompt), callback);
    }

    /**
     * Shows a single-line EditText and returns the typed text on OK. A null title falls back to
     * the default prompt title.
     */
    public static void prompt(final Context context, CharSequence title,
            String init, final Callback<String> callback,
            final Validator<String> validator) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title == null) {
            builder.setTitle(R.string.prompt);
        } else {
            builder.setTitle(title);
        }

        final EditText et = new EditText(context);
        if (init != null) {
            et.setText(init);
            // Selecting all of the initial text lets the first keystroke replace it.
            et.setSelection(0, init.length());
        }
        et.setSingleLine(true);

        builder.setView(et);

        if (validator != null) {
            // Validation only marks the field. Returning false leaves the key for normal handling,
            // and OK still passes back the text even while the error is shown.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (validator.isValid(et.getText().toString())) {
                        et.setError(null);
                    } else {
                        et.setError(context
                                .getText(R.string.label_invalid_input));
                    }
                    return false;
                }
            });
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK passes back the text; Cancel and dismissal pass null.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.run(et.getText().toString());
                } else {
                    callback.run(null);
                }
            }

        };
        builder.setPositiveButton(R.string.ok, listener);
        builder.setNegativeButton(R.string.cancel, listener);
        // Back key or outside touch also reports null, so null always means no answer.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                callback.run(null);
            }

        });
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.show();

    }

    public static void prompt(final Context context, CharSequence title,
            String init, final Callback<String> callback) {
        prompt(context, title, init, callback, null);
    }

    public static void selectDialog(final Context context, int title,
            int itemsResId, int initSelected,
            final Callback<Integer> callback) {
        // A title ID of 0 or less means no title. Example: title 0 passes null, and the final
        // overload then skips setTitle.
        selectDialog(context, title > 0 ? context.getText(title) : null,
                context.getResources().getStringArray(itemsResId),
                initSelected, callback);
    }

    public static void selectDialog(final Context context, CharSequence title,
            int itemsResId, int initSelected,
            final Callback<Integer> callback) {
        selectDialog(context, title,
                context.getResources().getStringArray(itemsResId),
                initSelected, callback);
    }

    public static void selectDialog(final Context context, int title,
            String[] items, int initSelected,
            final Callback<Integer> callback) {
        selectDialog(context, title > 0 ? context.getText(title) : null,
                items, initSelected, callback);
    }

    /**
     * Tapping an item passes its index to the callback and then cancels the dialog. The Cancel
     * button has a null listener, so cancelling never runs the callback. A null or empty title
     * leaves the dialog untitled.
     */
    public static void selectDialog(final Context context, CharSequence title,
            String[] items, int initSelected,
            final Callback<Integer> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() != 0) {
            builder.setTitle(title);
        }

        builder.setNegativeButton(R.string.cancel, null);
        // initSelected is the index shown as checked, and -1 checks nothing. The callback runs
        // without a null test, so it must be supplied.
        builder.setSingleChoiceItems(items, initSelected,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.run(which);
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Toggles change the result array in place as the user taps, and the button labelled OK hands
     * that array to the callback. The button labelled Cancel has no listener. When the caller's
     * selected array is long enough, it is the same array, so the caller sees the toggles even
     * after cancelling.
     */
    public static void multiChoiceDialog(final Context context,
            CharSequence title, CharSequence[] items, boolean[] selected,
            final Callback<boolean[]> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() != 0) {
            builder.setTitle(title);
        }
        final boolean[] result = initSelected(items.length, selected);

        // The OK label sits on the negative button and Cancel on the positive one, so which of the
        // two reports is decided by the label wiring here, not by button role.
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.run(result);
            }
        });
        builder.setPositiveButton(R.string.cancel, null);
        builder.setMultiChoiceItems(items, result,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,
                            boolean isChecked) {
                        result[which] = isChecked;
                    }
                });
        builder.show();
    }

    /**
     * Returns init itself when it covers every item. Otherwise it copies init into a fresh array
     * of count entries, with the rest false. Example: count 4 and init {true,false} give
     * {true,false,false,false}. A null init gives four false entries, and a 5-entry init is
     * returned as it is.
     */
    private static boolean[] initSelected(int count, boolean[] init) {
        boolean[] r;
        if (init == null || init.length < count) {
            r = new boolean[count];
            for (int i = 0; init != null && i < init.length; i++) {
                r[i] = init[i];
            }
        } else {
            r = init;
        }
        return r;
    }

}

/*
 * Evaluates the expression from the intent's "CalcValue" extra with ExpressionEvaluator and leaves
 * the input and result in the static calcValue and calcResult fields. It then calls
 * QeubotAccessibilityService.replyCalc(), so both fields must be set before that call.
 */
package sollerio.qeubot.calc;

import expression.parser.core.EvaluationException;
import expression.parser.core.ExpressionEvaluator;

import android.app.IntentService;
import android.content.Intent;

import sollerio.qeubot.services.QeubotAccessibilityService;

public class CalcService extends IntentService {
    public CalcService() {
        super("CalcService");
    }

    public static String calcValue = null, calcResult = null;
    ExpressionEvaluator calculator = new ExpressionEvaluator();

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            calcValue = intent.getStringExtra("CalcValue");
            // An EvaluationException skips replyCalc, so calcValue then holds the new input while
            // calcResult still holds the previous result.
            calcResult = calculator.evaluate(calcValue);
            QeubotAccessibilityService.replyCalc();
        } catch (EvaluationException ignored) {
        } //ignore
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

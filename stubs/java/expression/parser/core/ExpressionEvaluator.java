package expression.parser.core;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Stand-in for the expression parser that CalcService calls: it hands the expression on to exp4j
 * and gives the value as text, without a fraction when the value is whole.
 */
public class ExpressionEvaluator {
    public String evaluate(String expression) throws EvaluationException {
        double value;
        try {
            value = new ExpressionBuilder(expression).build().evaluate();
        } catch (RuntimeException e) {
            throw new EvaluationException("Cannot evaluate " + expression, e);
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new EvaluationException("No value for " + expression, null);
        }
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}

package expressions

/** Context in which div expressions are evaluated; expressions read what they need from it. */
open class ExpressionResolver

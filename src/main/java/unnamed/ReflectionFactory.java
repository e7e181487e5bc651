package unnamed;

/**
 * Builds class references when full Kotlin reflection is not on the class path.
 */
public class ReflectionFactory {

    public JavaClassReference getOrCreateKotlinClass(Class cls) {
        return new JavaClassReference(cls);
    }

    public String renderLambdaToString(Object lambda) {
        String name = lambda.getClass().getGenericInterfaces().length > 0
                ? lambda.getClass().getGenericInterfaces()[0].toString() : lambda.getClass().getName();
        return name.startsWith("kotlin.jvm.functions.") ? name.substring("kotlin.jvm.functions.".length()) : name;
    }
}

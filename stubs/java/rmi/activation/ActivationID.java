/*
 * Stand-in for the JDK class removed in Java 17 (JEP 407). Jini's JERI names it in a static
 * initialiser but calls none of its members. Compiled on its own into target/boot and put on the
 * boot class path (-Xbootclasspath/a:target/boot) of every JVM that talks to a lookup service.
 */
package java.rmi.activation;

/**
 * Has none of the JDK class's members, such as activate.
 */
public class ActivationID implements java.io.Serializable {
}

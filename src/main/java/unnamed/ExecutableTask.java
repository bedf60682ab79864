/*
 * Single-method contract for work started by calling execute with no arguments.
 */
package unnamed;

public interface ExecutableTask {
    void execute();
}

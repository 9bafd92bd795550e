/*
 * A static flag that starts true and is cleared by init().
 */
package in.ua.sample.sudoku;

public class Const {
    public static boolean restarted = true;

    public static void init()
    {
        restarted = false;
    }
}

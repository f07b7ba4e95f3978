/**
 * A class with a no-argument constructor and one method that returns without doing anything.
 */
public class Test {

    public Test() {}

    public void dd(){
        return;
    }
}

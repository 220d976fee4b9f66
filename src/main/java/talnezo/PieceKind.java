/*
 * Wraps a colour value: the five constants hold 0 to 4, and the no-argument form holds -1 until
 * randomize.
 */
package talnezo;

public class PieceKind {
    public static final PieceKind KIND_ZERO = new PieceKind(0);

    public static final PieceKind KIND_ONE = new PieceKind(1);

    public static final PieceKind KIND_TWO = new PieceKind(2);
      
    public static final PieceKind KIND_THREE = new PieceKind(3);
   
    public static final PieceKind KIND_FOUR = new PieceKind(4);

    private int value;
    
    public PieceKind(int v){
    	value = v;
    }
    
    public PieceKind(){
    	value = -1;
    }
    
    public void randomize() {
	// nextInt may be negative, so % 5 gives -4 to 4, and abs maps that to 0 to 4.
	value = Math.abs(EggCanvas.random.nextInt() % 5);
    }

    public int getValue() {
	return value;
    }
}

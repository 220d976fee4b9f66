/*
 * Runs a falling-pair egg puzzle on a MIDP Canvas. It loads images behind a progress bar, moves
 * between loading, title, game, records, name-entry, game-over, timeout and credits modes through
 * soft commands, and paints whichever mode is current. In game mode each paint both draws and
 * advances play: drawBoard steps the live pair and the board pieces, removes and scores matches,
 * issues the next pair from the preview slot, and ends the round once no watched piece is alive,
 * after which drawCountdown moves on to the next level. Levels are read in order from /levelN.dat
 * resources, ten to a file, through one stream kept open between levels. Keys pass through mapKey
 * and go to name entry, the picker, the active actor or the live pair; the shared fields mode,
 * board, runners, actorRunning and pickerOpen tie these paths together.
 */
package talnezo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏显示类，实现游戏界面显示，按键处理。
 * 
 */
public class EggCanvas extends Canvas implements CommandListener {

	/**
	 * Created and started in the constructor. Its skipRepaint flag follows canvas visibility, and
	 * its paused flag decides whether paint lays the track pattern over the game screen.
	 */
	GameLoop gameLoop;
	/**
	 * Set only by pause() and resume(); the Pause and Resume commands act on gameLoop.paused
	 * instead.
	 */
	boolean paused = false;
	int pauseTicks = 0;

	/**
	 * Gains count*5*chain for each match that removeMatches reports and 5 for each pair issued
	 * without ending the game. At the end of a run it is compared with records.getScore(4, 0) to
	 * choose between name entry and the records list.
	 */
	long score = 0;
	HighScores records;
	NameEntry resultScreen;

	/**
	 * Replaced with a new Board on every level in advanceLevel. loadLevel fills it, and drawBoard
	 * and settleCells read and update it.
	 */
	Board board;
	/**
	 * Two pairs of Runners indexed [slot][half]. activeSlot names the falling pair and nextSlot
	 * the preview pair; the two indexes are always 0 and 1 and are swapped with XOR when a pair
	 * lands.
	 */
	Runner[][] runners;
	private int nextSlot;//显示区的食物
	private int activeSlot;//当前活跃食物
	/**
	 * Cleared once that half of the live pair stops moving, so drawCells no longer updates or
	 * draws it. Both flags are set back to true whenever a new pair becomes live.
	 */
	private boolean leftActive;//左边食物活跃
	private boolean rightActive;
	int pending;
	int combo;//连击数
	/**
	 * Counts matches within one cascade. It rises on every frame in which removeMatches finds
	 * cells, multiplies that frame's score, and is reset to 0 when the next pair is issued.
	 */
	int chain;
	int extra;
	/**
	 * Passed to every Runner.update call, for the live pair, the preview pair and all board
	 * pieces.
	 */
	int speed = 1;
	/**
	 * Zero means no flash. A match sets it to 1, and each drawStatus call then counts it up,
	 * showing badge 4 until it passes 20.
	 */
	int flashFrames;
	/**
	 * Reentry guard for settleCells, which runs whole animation loops in a single call.
	 */
	boolean settling;
	
	
	static Random random = new Random();

	String tag = "HENHOUSE";	
	/**
	 * Created only when level 1 starts, so queued effects carry over from one level to the next.
	 * queueIndex picks the queue that startSelectedEffect draws from.
	 */
	Vector[] eggQueues = new Vector[5];//五个队列食物数据
	Image eggImage;//食物素材
	Image explodeImage;
	Image nextImage;
	Image gameOverImage;
	Image topImage;
	Image henImage;
	Image henHomeImage;
	Image bgTile1,bgTile2;
	Image bombImage;
	Image crackedBombImage;
	Image explodedBombImage;
	Image blackBombImage;
	Image panelImage1, panelImage2, panelImage3, panelImage4;
	Image fenceMapImage;
	Image statusImage;
	Image digitsImage;
	Image trackImage;
	Image letterImage;
	Image keymapImage;
	Image timerImage;
	Image selectBigImage;
	Image arrowImage;
	Image selectImage;
	Image clearImage;
	Image logoImage;
	Image coverImage;
	int screenWidth;
	int screenHeight;
	int tick;
	/**
	 * Added to the x coordinate of most drawing calls and to the clip width that drawRegion
	 * restores.
	 */
	int offsetX = 0;
	int pieceOffset = 0;
	/**
	 * Added to each Runner's getDistance() to give the y at which its cell is drawn.
	 */
	int pieceBaseY = 10;
	/**
	 * mode selects both what paint draws and how commandAction reacts to each command.
	 */
	static final int MODE_LOADING = 0;
	static final int MODE_RECORDS = 3;
	static final int MODE_TITLE = 1;
	static final int MODE_GAME = 2;
	static final int MODE_GAME_OVER = 99;
	static final int MODE_NAME_ENTRY = 4;
	static final int MODE_TIMEOUT = 5;
	static final int MODE_CREDITS = 6;
	int mode = MODE_LOADING;
	int loadProgress = 0;
	/**
	 * While true, LEFT and RIGHT go to activeActor, FIRE does nothing, the actor is drawn each
	 * frame, and drawBoard holds back the next pair.
	 */
	boolean actorRunning;
	/**
	 * While true, every key goes to picker, paint draws the picker and its status, and the
	 * next-pair preview is hidden.
	 */
	boolean pickerOpen;
	ShipPlacer picker;
	/**
	 * Index 0–4 of the selected effect queue, cycled by the '3' key.
	 */
	int queueIndex=0;
	/**
	 * Board pieces named in the level file. The round ends once none of their cells holds a live
	 * piece.
	 */
	Vector watched;
	/**
	 * Set by drawBoard when the round is cleared. It makes drawStatus show badge 4, stops
	 * drawBoard before matching, and makes paint call drawCountdown.
	 */
	boolean roundOver;
	/**
	 * Frames spent on the clear screen; past 50 the next level loads.
	 */
	int countdown;
	int maxLevels = 40;
	/**
	 * Levels stored in each /levelN.dat file; loadLevel opens a new file every levelsPerFile
	 * levels.
	 */
	int levelsPerFile = 10;
	int gameOverFrames = 0;
	int timeoutFrames = 0;
	int level;
	boolean chickVisible;
	/**
	 * Stays open across levels. Each level reads its data from where the previous level stopped.
	 */
	InputStream levelStream;
	Actor activeActor;
	private MagicEgg midlet;

	Command exitCommand = new Command("Exit", Command.EXIT, 3);
	Command startCommand = new Command("Start", Command.SCREEN, 0);
	Command top5Command = new Command("Top5", Command.SCREEN, 1);
	Command pauseCommand = new Command("Pause", Command.BACK, 0);
	Command resumeCommand = new Command("Resume", Command.BACK, 0);
	Command titleCommand = new Command("Title", Command.SCREEN, 2);
	Command aboutCommand = new Command("About", Command.SCREEN, 2);
	
	
	/**
	 * Only the logo is loaded here, so drawLoading can show it while loadImages fetches the rest.
	 * If any step in the try block throws, the exception is printed and the later setup steps are
	 * skipped.
	 */
	public EggCanvas(MagicEgg midlet) {
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		
	    // Holds both the live pair and the preview pair; the slots are filled in advanceLevel.
	    this.runners = new Runner[2][2];
	    this.resultScreen = new NameEntry(this);
	    try {
			logoImage = Image
					.createImage("/logo.png");
       
        records = new HighScores("EGG", 1, 5);
        this.setCommandListener(this);
        picker = new ShipPlacer(this);
        
        this.gameLoop = new GameLoop(this);
        this.gameLoop.start();
	   } catch (Exception ex) {
		         ex.printStackTrace();
	         }
	}	

	/**
	 * Loads the game images in batches, raising loadProgress and requesting a repaint after each
	 * batch so drawLoading's bar grows. The steps 20+10+10+10+20+20+10 add up to 100, the width of
	 * the bar's outline. Only after every image is loaded are the title commands added and the
	 * mode set to MODE_TITLE, so the title and game screens never paint before their images exist.
	 */
	public void loadImages() throws Exception {
		loadProgress =0;
		repaint();
		// repaint only queues a paint request; the short sleeps give the display a chance to draw
		// the bar before the next batch loads.
		Thread.sleep(50);
		bombImage = loadImage("/bomb.png");
		crackedBombImage = loadImage("/cbomb.png");
		explodedBombImage = loadImage("/ebomb.png");
		bgTile1 = loadImage("/bk1.png");
		coverImage = loadImage("/cover.png");
		loadProgress += 20;
		repaint();
		Thread.sleep(50);
		explodeImage = loadImage("/exp.png");
		topImage = loadImage("/top.png");
                henImage = loadImage("/hen.png");
		panelImage1 = loadImage("/bq1.png");
		loadProgress += 10;
		repaint();
		Thread.sleep(50);
                bgTile2 = loadImage("/bk2.png");
		statusImage = loadImage("/status.png");
		fenceMapImage = loadImage("/fenmap.png");
		panelImage2 = loadImage("/bq2.png");
		loadProgress += 10;
		repaint();
		Thread.sleep(50);
		digitsImage = loadImage("/num.png");
		trackImage = loadImage("/tr.png");
                henHomeImage = loadImage("/henhome.png");
		panelImage3 = loadImage("/bq3.png");
		panelImage4 = loadImage("/bq4.png");
		loadProgress += 10;
		repaint();
		Thread.sleep(50);
		eggImage = loadImage("/egg.png");
		letterImage = loadImage("/zimu.png");
		keymapImage = loadImage("/keymap.png");
		blackBombImage = loadImage("/bbomb.png");
		loadProgress += 20;
		repaint();
                gameOverImage = loadImage("/gameover.png");
		timerImage = loadImage("/timer.png");
		selectBigImage = loadImage("/selectbig.png");
		arrowImage = loadImage("/arr.png");
		loadProgress += 20;
		repaint();
		Thread.sleep(50);
                selectImage = loadImage("/select.png");
		clearImage = loadImage("/clear.png");
		nextImage = loadImage("/next.png");
		loadProgress += 10;
		repaint();
		
                this.addCommand(startCommand);
		this.addCommand(top5Command);
		this.addCommand(aboutCommand);
		this.addCommand(exitCommand);
                
                
		mode = MODE_TITLE;		
	}


	/**
	 * skipRepaint follows Canvas visibility: set while the canvas is hidden and cleared when it is
	 * shown again.
	 */
	public void hideNotify() {
		this.gameLoop.skipRepaint = true;
	}

	public void showNotify() {
		this.gameLoop.skipRepaint = false;
	}

	/**
	 * Returns to the title with level 0, so the next advanceLevel loads level 1. That reopens
	 * /level1.dat and recreates the five effect queues.
	 */
	public void resetGame() {
		System.gc();
		level = 0;
		tick = 0;
		gameOverFrames = 0;
		timeoutFrames = 0;
		score = 0;
		mode = MODE_TITLE;
	}

	/**
	 * Each mode shows its own set of commands, so every branch removes the commands of the screen
	 * being left and adds those of the next. Exit is tested after the switch, so it works in every
	 * mode. MIDP ignores removeCommand for a command that is not present.
	 */
	public void commandAction(Command command, Displayable displayable) {
		switch (this.mode) {
		case MODE_TITLE:
			if (command == startCommand) {
				this.removeCommand(startCommand);
				this.removeCommand(top5Command);
				this.addCommand(pauseCommand);
				this.addCommand(titleCommand);
                                // advanceLevel runs while mode is still MODE_TITLE. With level at
                                // 0 it loads level 1 and sets MODE_GAME itself.
                                advanceLevel();
                                mode = MODE_GAME;
			}
			if (command == top5Command) {
			     this.removeCommand(top5Command);
			     this.removeCommand(startCommand);
			     this.addCommand(titleCommand);
			     mode = MODE_RECORDS;
	                }
	                if (command == aboutCommand) {
			     this.removeCommand(top5Command);
			     this.removeCommand(startCommand);
			     this.addCommand(titleCommand);
			     mode = MODE_CREDITS;
			     tick = 0;
	               }
                        break;
		case MODE_GAME:
			// Pause and Resume swap with each other and stop or restart the game loop.
			if (command == pauseCommand) {
				this.removeCommand(pauseCommand);//GAME暂停
				this.addCommand(resumeCommand);
				this.gameLoop.pause();
			}
			if (command == resumeCommand) {
				this.addCommand(pauseCommand);//GAME恢复
				this.removeCommand(resumeCommand);
				this.gameLoop.resume();
			}
			if (command == titleCommand) {//切换标题
				this.addCommand(startCommand);
				this.addCommand(top5Command);
                            // Title can arrive while the game is paused, so whichever of Resume or
                            // Pause is showing is removed and the loop's paused flag is cleared
                            // directly before the reset.
                            if (this.gameLoop.paused) {
                                this.removeCommand(resumeCommand);
                                this.gameLoop.paused = false;
			    } else {
				this.removeCommand(pauseCommand);
                            }			
			        this.removeCommand(titleCommand);
			        this.resetGame();   
			}
			break;
		// Game over and records share one handler: only Title does anything, and it returns to the
		// title screen.
		case MODE_GAME_OVER:
		case MODE_RECORDS://top5列表		
			if (command == titleCommand) {
				this.addCommand(startCommand);
				this.addCommand(top5Command);
                            if (this.gameLoop.paused) {
                                this.removeCommand(resumeCommand);
                                this.gameLoop.paused = false;
			    } else {
				this.removeCommand(pauseCommand);
                            }			
			        this.removeCommand(titleCommand);
			        this.resetGame();   
			}
			break;
		case MODE_NAME_ENTRY:
			if (command == titleCommand) {
				this.addCommand(startCommand);
				this.addCommand(top5Command);
				this.removeCommand(titleCommand);
				this.resetGame();
			}
			break;
		// Any command on the credits screen, Title included, returns to the title and restarts
		// tick for the next screen.
		case MODE_CREDITS:
			this.removeCommand(titleCommand);
			this.addCommand(startCommand);
			this.addCommand(top5Command);
                            mode = MODE_TITLE;
			    tick = 0;
			break;	
        }	
                if (command == exitCommand) {
		     MagicEgg.exitGame();
	}
	}

	/**
	 * These flags are separate from gameLoop's pause state; nothing in this class reads them.
	 */
	public void pause() {
		this.paused = true;
		this.pauseTicks = 0;
	}

	public void resume() {
		this.paused = false;
		this.pauseTicks = 0;
	}

	/**
	 * 读取数字
	 * 
	 * @param reader
	 *            InputStream
	 * @return int
	 */
	int readInt(InputStream reader) {
		// Reads one token that ends at a space, a newline or the end of the stream, and keeps only
		// its digit characters.
		int c = 0;
		StringBuffer buffer = new StringBuffer();
		try {
			c = reader.read();
		} catch (IOException e) {
		}

		// Example: bytes "-12\r\n" give "12", because '-' and '\r' are skipped and '\n' ends the
		// token. A token with no digits, such as a second space in a row or the end of the stream,
		// leaves the buffer empty and parseInt throws NumberFormatException.
		while (c != -1 && c != ' ' && c != '\n') {
			if (c >= '0' && c <= '9') {
				buffer.append( (char) c);
			}
			try {
				c = reader.read();
			} catch (IOException e) {
			}
		}
		return Integer.parseInt(buffer.toString());
	}

	/**
	 * 载入当前关卡 初始状态
	 * 
	 * @param level
	 *            int
	 * @throws Exception
	 */
	void loadLevel(int level) throws Exception {
		// Clears tick and watched, opens the next level file when needed, then reads the level
		// from the shared stream. The stream holds a piece count, five numbers per piece for the
		// Runner constructor, then a watched count and a column and row for each watched cell.
		watched = null;
		tick = 0;
		
		System.gc();
		watched = new Vector();

		// True for levels 1, 11, 21 and 31. level/levelsPerFile+1 then names the file, for example
		// level 11 → 11/10+1 = 2 → /level2.dat. Every other level goes on reading the open stream,
		// so levels have to be loaded in order.
		if ( ( (level - 1) % levelsPerFile) == 0) {
			String fileName = String.valueOf(new StringBuffer("/level").append(level /
					levelsPerFile + 1).append(".dat"));
			if (levelStream != null) levelStream.close();
			// The leading '/' makes the resource path absolute, so the class used for the lookup
			// does not change which resource is found.
			levelStream = Runtime.getRuntime().getClass().
					getResourceAsStream(fileName);

		}

		// Each piece is stored in the board at its own target column and row.
		int pieceCount = readInt(levelStream);
		for (int i = 0; i < pieceCount; i++) {
			Runner piece = new Runner(readInt(levelStream), readInt(levelStream),
					readInt(levelStream), readInt(levelStream),
					readInt(levelStream));
			piece.board = board;
			board.setPiece(piece.getTargetCol(), piece.getTargetRow(), piece);
		}

		int watchedCount = readInt(levelStream);
		for (int i = 0; i < watchedCount; i++) {
			// Java evaluates arguments left to right, so the first number read is the column and
			// the second the row. Positions with no piece are skipped, so watched can end up
			// shorter than watchedCount.
			Runner target = board.getPiece(readInt(levelStream),
			                                   readInt(levelStream));
			if (target != null) {
				watched.addElement(target);
			}
		}
	}

	/**
	 * 绘制背景
	 * 
	 * @param g
	 *            Graphics
	 */
	public void drawBackground(Graphics g) {
				
		// Tiles trackImage over a 6-by-8 grid of 20 px cells, 120×160 px in all. paint draws it
		// last while the loop is paused, which hides the game screen.
		for(int i=0;i<8;i++){
		for(int j=0;j<6;j++){
			g.drawImage(trackImage,offsetX+20*j,20*i,0);
          }
          }
	}

	/**
	 * 从当前选中的队列取出一个效果并启动对应的动作
	 *
	 */
	public void startSelectedEffect() {
		// Takes the oldest effect from the selected queue, starts the matching actor and removes
		// the effect. An empty queue, or a mode other than MODE_GAME, does nothing. Only queues 1
		// and 4 pass the effect's colour on.
		if (mode != MODE_GAME) return;
		// Each case reads firstElement and then removes that same object, so every queue is used
		// oldest first. lockInput is called on the new actor straight away.
		switch(queueIndex){
		case 0:
                    if ( (eggQueues[queueIndex]).size() > 0) {
                        Effect effect = (Effect) (eggQueues[queueIndex]).
                            firstElement();
                        activeActor = new LineScanner(this);
                        activeActor.lockInput();
                        (eggQueues[queueIndex]).removeElement(effect);
                    }
                    break;
		case 1:
                    if ( (eggQueues[queueIndex]).size() > 0) {
                        Effect effect = (Effect) (eggQueues[queueIndex]).
                            firstElement();
                        activeActor = new Sweeper(this,effect.color);
                        activeActor.lockInput();
                        (eggQueues[queueIndex]).removeElement(effect);
                    }
                    break;
		case 2:
                    if ( (eggQueues[queueIndex]).size() > 0) {
                        Effect effect = (Effect) (eggQueues[queueIndex]).
                            firstElement();
                        activeActor = new Splatter(this);
                        activeActor.lockInput();
                        (eggQueues[queueIndex]).removeElement(effect);
                    }
                    break;
		case 3:
                    if ( (eggQueues[queueIndex]).size() > 0) {
                        Effect effect = (Effect) (eggQueues[queueIndex]).
                            firstElement();
                        activeActor = new Crusher(this);
                        activeActor.lockInput();
                        (eggQueues[queueIndex]).removeElement(effect);
                    }
                    break;
		case 4:
                    if ( (eggQueues[queueIndex]).size() > 0) {
                        Effect effect = (Effect) (eggQueues[queueIndex]).
                            firstElement();
                        activeActor = new Spawner(this,effect.color);
                        activeActor.lockInput();
                        (eggQueues[queueIndex]).removeElement(effect);
                    }
                    break;
		}
	}

	/**
	 * 移动到下一关
	 */
	private void advanceLevel() {
		// Called by the Start command and by drawCountdown. After the last level it ends the run.
		// Otherwise it raises level, clears the per-level state, builds a fresh Board, loads the
		// level and sets up both pairs; any exception is printed.
		try {
			// After level maxLevels the run ends. A score equal to records.getScore(4, 0) still
			// qualifies for name entry, because the test is >=.
			if (level >= maxLevels) {
				//game ending
				this.removeCommand(pauseCommand);
				try {
					if (score >= records.getScore(4, 0)) {
						resultScreen.reset();
												mode = MODE_NAME_ENTRY;
					} else {
						
						mode = MODE_RECORDS;
				   }
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				return;
			}
			level++;
			countdown = 0;
			roundOver = false;
			board = null;
			activeActor = null;
			actorRunning = false;
			pickerOpen = false;
			// The queues are created only on level 1, so effects earned on one level stay usable
			// on later ones.
			if (level == 1) {
				eggQueues[2] = new Vector();
				eggQueues[0] = new Vector();
				eggQueues[1] = new Vector();
				eggQueues[3] = new Vector();
				eggQueues[4] = new Vector();
			}
			System.gc();
			// Slot 0 starts as the live pair and slot 1 as the preview.
			nextSlot = 1;
			activeSlot = 0;
			combo = 0;
			chain = 0;
			rightActive = true;
			leftActive = true;
			board = new Board(this);
			board.clearBoard();
			loadLevel(level);//读取关卡信息
                        // Only the live pair is moved into the board. The next pair stays in
                        // the preview.
                        runners[activeSlot][0] = new Runner();
                        runners[activeSlot][1] = new Runner();
                        runners[activeSlot][0].resetAt(board);
                        runners[activeSlot][1].begin(board);
                        runners[activeSlot][0].tryDropOneRow();
                        runners[activeSlot][1].tryDropOneRow();

                        runners[nextSlot][0] = new Runner();
                        runners[nextSlot][1] = new Runner();
                        runners[nextSlot][0].resetAt(board);
                        runners[nextSlot][1].begin(board);
                        mode = MODE_GAME;
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按类型绘制状态图片
	 * 
	 * @param g
	 *            Graphics 图形句柄
	 * @param kind
	 *            int
	 */
	public void drawBadge(Graphics g, int kind) {
		// kind 1–4 picks one of four panel images, all drawn at the same spot; any other value
		// draws nothing.
		switch (kind) {
		case 1:
			g.drawImage(panelImage1, offsetX + 81,50,0);
			break;
		case 2:
			g.drawImage(panelImage2, offsetX + 81,50,0);

			break;
		case 3:
			g.drawImage(panelImage3, offsetX + 81,50,0);

			break;
		case 4:
			g.drawImage(panelImage4, offsetX + 81,50,0);

			break;
		}
	}

	/**
	 * 状态栏绘制
	 * 
	 * @param g
	 *            Graphics
	 */
	public void drawStatus(Graphics g) {
		// The badge is chosen in priority order: round over, then game over, then a match flash,
		// then the idle blink.
		if (roundOver) {
			this.drawBadge(g, 4);
			return;
		}
		if (mode == MODE_GAME_OVER) {
			this.drawBadge(g, 3);
			return;
		}
		// The flash starts at 1 and is raised before the test, so badge 4 is shown while the count
		// is 2 to 20. That is 19 frames; the 21st resets it to 0 and shows badge 1.
		if (flashFrames >= 1) {
			flashFrames++;
			if (flashFrames <= 20) {
				this.drawBadge(g, 4);
			} else {
				flashFrames = 0;
				this.drawBadge(g, 1);
			}
		} else if (this.tick % 30 > 2) {
			this.drawBadge(g, 1);
		} else {
			this.drawBadge(g, 2);
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	public void keyPressed( int keyCode )
	{
		// Arrow and action keys are used only when neither name entry nor the picker has taken the
		// key.
		int key = mapKey(keyCode);
		// The name entry screen gets the raw keyCode, not the mapped action, so it can read letter
		// keys. The picker gets the mapped value.
		if ( this.mode == MODE_NAME_ENTRY)
		{
			resultScreen.handleKey(keyCode);
			return;
		}
		if ( this.pickerOpen)
		{
			picker.handleKey(key);
			return;
		}
		switch ( key )
		{
		// The pair moves only when both halves can move, so its two halves never separate
		// sideways. LEFT and RIGHT go to the active actor instead while one is running.
		case Canvas.LEFT:
			if(this.actorRunning)
				this.activeActor.moveLeft();
			else {
				
				if ((runners[activeSlot][0] != null)&&(runners[activeSlot][1] != null)&&
						(runners[activeSlot][0].canMoveLeft()) && (runners[activeSlot][1].canMoveLeft())) {
					runners[activeSlot][0].moveLeft();
					runners[activeSlot][1].moveLeft();
                                }
				
			}
			
			break;
		case Canvas.RIGHT:
			if(this.actorRunning)
				this.activeActor.moveRight();
			else {
				
				if ((runners[activeSlot][0] != null)&&(runners[activeSlot][1] != null)&&
						(runners[activeSlot][0].canMoveRight()) && (runners[activeSlot][1].canMoveRight())) {
					runners[activeSlot][0].moveRight();
					runners[activeSlot][1].moveRight();
                                }
				
			}
			break;
		// Rotation is applied through half 1 alone, and its boolean result is not used. UP rotates
		// counter-clockwise and DOWN clockwise.
		case Canvas.UP:
			if ((runners[activeSlot][0] != null)&&(runners[activeSlot][1] != null)&&
					(runners[activeSlot][1].tryRotateCounter())) {
                        }
			
			break;
		case Canvas.DOWN:
			if ((runners[activeSlot][0] != null)&&(runners[activeSlot][1] != null)&&
					(runners[activeSlot][1].tryRotateClockwise())) {
				}
			break;
		// Cycles through the five queues: 0,1,2,3,4, then back to 0.
		case '3':
			if(queueIndex<4){
				queueIndex++;
			}else{
				queueIndex = 0;
			}
			break;
		// FIRE drops the pair at once, but only when no actor is running. '1' always settles the
		// board first and then starts the selected queue's effect.
		case Canvas.FIRE:
			if(!this.actorRunning)
				 settleCells();
			break;
		case '1':
				settleCells();
				 this.startSelectedEffect();
				break;
		default:
			break;
		}
	}

	/**
	 * Moves each still-active half of the live pair one update(speed) step, draws it when
	 * paintPiece is true, and returns true if any half moved. The half with the lower target row
	 * is stepped first; when both target the same row, half 1 goes first. A half whose update
	 * returns false is marked inactive and is skipped from then on.
	 */
	private boolean drawCells(Graphics g, boolean paintPiece) {
		boolean cellsMoving = false;
		if (runners[activeSlot][0].getTargetRow() <
                        runners[activeSlot][1].getTargetRow()) {
                        Runner piece = runners[activeSlot][0];
                        if (leftActive) {
                                if (piece.update(speed)) {
                                        cellsMoving = true;
                                } else {
                                        leftActive = false;
                                }
                                if (paintPiece) {
                                        drawCell(g, piece);
                                }
                        }
                        piece = runners[activeSlot][1];
                        if (rightActive) {
                                if (piece.update(speed)) {
                                        cellsMoving = true;
                                } else {
                                        rightActive = false;
                                }
                                if (paintPiece) {
                                        drawCell(g, piece);
                                }
                        }
                } else {
                        Runner piece = runners[activeSlot][1];
                        if (rightActive) {
                                if (piece.update(speed)) {
                                        cellsMoving = true;
                                } else {
                                        rightActive = false;
                                }
                                if (paintPiece) {
                                        drawCell(g, piece);
                                }
                        }
                        piece = runners[activeSlot][0];
                        if (leftActive) {
                                if (piece.update(speed)) {
                                        cellsMoving = true;
                                } else {
                                        leftActive = false;
                                }
                                if (paintPiece) {
                                        drawCell(g, piece);
                                }
                        }
                }
                return cellsMoving;
	}

	/**
	 * 绘制格子矩阵
	 * 
	 * @param g
	 *            Graphics
	 */
	public void drawBoard(Graphics g) {
		// Runs one game step per paint. It steps the preview pair, then the live pair, then every
		// board piece. Matching waits until nothing moved this frame. When no match is found and
		// no actor is running, the slots swap, a new preview pair is made, the game-over test
		// runs, and the round is checked for clearing.
		int width = board.getColumns();
		int height = board.getRows();
		boolean animating = false;
		Runner piece;
                runners[nextSlot][0].update(this.speed);
                runners[nextSlot][1].update(this.speed);

                // The preview pair is drawn on the board only while half 0 of the live pair is not
                // targeting the top row, getRows()-1.
                if (runners[activeSlot][0].getTargetRow() != board.getRows() - 1) {
                        drawCell(g, runners[nextSlot][0]);
                        drawCell(g, runners[nextSlot][1]);
                }
                animating = drawCells(g,true);

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				piece = board.getPiece(x, y);
				if (piece != null) {
					if (piece.update(speed)) {
						animating = true;
					}
				}
				// Empty cells are passed on too; drawCell draws nothing for null.
				drawCell(g, piece);
			}
		}

		if (roundOver) {
			return;
		}
		// Matches are checked only on a frame in which nothing moved, so each wave of a cascade
		// settles fully before it is scored.
		if (animating) {
			return;
		}
		boolean matchedRunners = false;
		int count = board.removeMatches();
		if (count > 0) {
			combo++;
			chain++;
			// Example: 4 cells on the first wave give 4*5*1 = 20; a second wave of 3 cells gives
			// 3*5*2 = 30.
			score += (count * 5) * chain;
			matchedRunners = true;	
			flashFrames = 1;
			
		}
		
		if(actorRunning){
		if (activeActor != null) {
			activeActor.draw(g);
                }
	    }

		// After a match the next frame repeats the settle-and-match cycle with chain kept. A new
		// pair is issued only after a frame with no match and no running actor.
		if (!matchedRunners || actorRunning) {
			
			if (!actorRunning) {
				
				// XOR turns 0 into 1 and 1 into 0, so the old preview pair becomes live and the
				// freed slot gets a new preview pair.
				activeSlot ^= 1;
				nextSlot ^= 1;
				rightActive = true;
				leftActive = true;
                                runners[nextSlot][0] = new Runner();
                                runners[nextSlot][1] = new Runner();
                                runners[nextSlot][0].resetAt(board);
                                runners[nextSlot][1].begin(board);
                                chickVisible = true;
                                runners[activeSlot][0].tryDropOneRow();
                                runners[activeSlot][1].tryDropOneRow();
                                // If either of the two centre columns in the top row is occupied,
                                // the new pair has no room and the mode switches to MODE_GAME_OVER.
                                if (board.getPiece(board.getColumns() / 2,
                                                   board.getRows() - 1) != null
                                    ||
                                    board.getPiece(board.getColumns() / 2 - 1,
                                                   board.getRows() - 1) != null) {
                                        mode = MODE_GAME_OVER;
                                        this.drawCell(g,runners[activeSlot][0]);
                                        this.drawCell(g,runners[activeSlot][1]);
                                        this.drawCell(g,runners[nextSlot][0]);
                                        this.drawCell(g,runners[nextSlot][1]);
                                } else {
                                        // Each pair issued while the game goes on is worth 5
                                        // points.
                                        score += 5;
                                }
				chain = 0;
			
			    // The round stays open while any watched position holds a live piece; the early
			    // return skips setting roundOver. With an empty watched list the round ends as
			    // soon as the first pair is issued. This test runs only on frames that issue a new
			    // pair.
			    for (int i = 0; i < watched.size(); i++) {
				Runner watchedPiece = (Runner) watched.elementAt(i);
                                Runner current = board.getPiece(watchedPiece.
                                        getTargetCol(), watchedPiece.getTargetRow());
				if (current != null && current.alive) {
					return;
				}
			}
			this.roundOver = true;

			}
		}
		
	}

	/**
	 * 绘制单个格子
	 * 
	 * @param g
	 *            Graphics
	 * @param runner
	 *            Runner
	 */
	private void drawCell(Graphics g, Runner runner) {

                // A null runner, or one in state GAME_OVER, draws nothing. STARTING and FINISHED
                // runners draw the chick, and only while no actor runs. PAUSED runners use the
                // explode frames, and all other states draw a plain egg.
                if (runner != null) {
                    int kind = runner.getColor().getValue();
                    int frame = runner.getFrame();
                    Mode status = runner.getState();

                    if (status == Mode.GAME_OVER) {
                        return;
                    }

                    // drawCellFrame adds offsetX itself, and pieceOffset is not applied in this
                    // state.
                    if (status == Mode.PAUSED) {
                        drawCellFrame(g, kind, frame, runner.getPixelX(),
                                      runner.getDistance() + this.pieceBaseY);
                    } else if (status == Mode.STARTING ||
                               status == Mode.FINISHED) {
                        if (!this.actorRunning) {
                            drawChickCell(g, runner);
                        }
                    } else {
                    	drawEgg(g,kind, frame, offsetX +
                                pieceOffset + runner.getPixelX(),
                                runner.getDistance() + this.pieceBaseY);

                    }

                }

        }
	
	/**
	 * Plays the falling animation to the end within one call instead of one step per frame. It
	 * steps the live pair until two steps report no motion, then updates every board piece until a
	 * full pass moves nothing. Passing null Graphics works because paintPiece is false, so
	 * drawCell is never reached. Outside MODE_GAME it does nothing.
	 */
	void settleCells() {
		if (this.settling) {
			return;
		}
		this.settling = true;
		if (this.mode != MODE_GAME) {
			this.settling = false;
			return;
               }
             if ((this.runners[this.activeSlot][0] != null)&&(this.runners[this.activeSlot][1] != null)) {
                int idleTicks = 0;
                // idleTicks is not reset when a half moves, so the loop ends on the second step
                // that reports no motion. Once both halves are inactive every step reports none.
                while (idleTicks < 2) {
                        if (!drawCells(null,false)) {
                                idleTicks++;
                        }                        
                }
		}

                int width = this.board.getColumns();
                int height = this.board.getRows();
                boolean animating = true;                
                // Repeats whole passes over the board until one pass finds no piece whose update
                // still reports motion.
                while (animating) {
                    animating = false;
                	for (int x = 0; x < width; x++) {
				for ( int y = 0; y < height; y++) {
					Runner runner = this.board.getPiece(x,
							y);
					if (runner != null && runner.update(this.speed)) {
						animating = true;
                                       }
				}
			}
		}
		this.settling = false;
	}
	
	
	/**
	 * 绘制过关画面
	 * 
	 * @param g
	 *            Graphics
	 */
	public void drawCountdown(Graphics g) {
		// Called on every frame while roundOver is set. countdown starts at 0, so the 51st call is
		// the first to pass 50; advanceLevel then resets countdown and roundOver.
		g.drawImage(clearImage,offsetX + 5,40,0);
		countdown++;
		if (countdown > 50) {
			this.advanceLevel();
		}

	}
	
	public void drawPickerStatus(Graphics g) {
	    // Draws the timer frame beside the board; paint calls this after picker.paint while
	    // pickerOpen is set.
	    g.drawImage(timerImage,offsetX + 86,22,0);
            g.setColor(0xff0000);
            // The bar loses 3 px per second. At second 4 it is 26 - 12 = 14 px wide, and from
            // second 9 on it is hidden. Remaining picks are drawn in rows of five, 8 px apart,
            // with rows 10 px apart.
            int barWidth = 26 - (this.picker.seconds) * 3;
            if(barWidth>0)
            g.fillRect(offsetX + 87, 23, barWidth, 4);
            for(int i=0;i<this.picker.picksLeft;i++){
		    // activeActor is cast to Spawner, so the picker must only be open while a Spawner
		    // is the active actor.
		    this.drawExplodedBombTile(g,offsetX + 79 +(i%5)*8,30+((i/5)*10),((Spawner)this.activeActor).color,false);
	    }
	  }

	/**
	 * 绘制数字
	 * 
	 * @param g
	 *            Graphics
	 * @param num
	 *            int
	 */
	public void drawNumber(Graphics g, int x, int y, int num) {
		// A single digit takes one 6×10 cell of digitsImage at x offset num*6; larger values go to
		// drawDigits. Both paths draw 2 px below y.
		if (num < 10) {
			drawRegion(g, x, y +2, digitsImage, 0 + num * 6, 0, 6, 10);
		} else {
			drawDigits(g,num, x, y + 2, 0);
		}
	}
	/**
	 * 绘制格子
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param color
	 *            int
	 * @param kind
	 *            int 坐标方式
	 */
	void drawTile(Graphics g, int x, int y, int color,int kind) {
		// kind 1 takes x and y as pixels. kind 0 takes a column index (10 px per column, plus
		// offsetX) and a pixel y. kind 2 takes a column and a row index at 5 px per row below y
		// 30, for example x=3, y=4 → (offsetX+31, 51). Kinds 0 and 1 read colour cell color-1,
		// while kind 2 reads cell color.
		if (kind == 1) {
                    drawRegion(g, x + 1, y + 1,
                               bombImage, (color - 1) * 8, 0, 8, 8);
		}
		if (kind == 0) {
            drawRegion(g, offsetX + x * 10 +1,
                       y+1, bombImage, (color - 1) * 8, 0, 8, 8);
    	}	
	    if (kind == 2) {
		    drawRegion(g, offsetX + x * 10 +1,
			             y * 5 + 1 + 30, bombImage, color * 8, 0, 8, 8);
	    }
	}
        /**
         * 绘制 cbomb 图块
         * @param g
         * @param x
         * @param y
         * @param color
         */
	void drawCrackedBombTile(Graphics g,int x, int y, int color){
		// Takes a column index (10 px per column plus offsetX) and a pixel y, and reads colour
		// cell color.
		drawRegion(g, offsetX + x * 10 +1,
                y + 1, crackedBombImage, color * 8, 0, 8, 8);
	}
        /**
         * 绘制 bbomb 图块
         * @param g
         * @param x
         * @param y
         * @param color
         */
	void drawBlackBombTile(Graphics g,int x, int y, int color){
		drawRegion(g, offsetX + x * 10 +1,
                   y+1, blackBombImage, color * 8, 0, 8, 8);
	}
	
	 /**
	  * offset true takes a column index like the other tile helpers; false takes x and y as
	  * pixels, as drawPickerStatus uses it.
	  */
	 void drawExplodedBombTile(Graphics g,int x, int y, int color,boolean offset) {
		  if(offset){
			 drawRegion(g, offsetX + x * 10 +1,
					       y+1, explodedBombImage, color * 8, 0, 8, 8); 
		  }else{	
          drawRegion(g, x + 1,
                         y+1, explodedBombImage, color * 8, 0, 8, 8);
		  }		 
	 }

        /**
         * 逐位绘制多位数字
         * @param g
         * @param num
         * @param idx
         * @return 下一位的序号
         */
	private int drawDigits(Graphics g ,int num, int x, int y, int idx) {
		// Recurses on num/10 first, so the most significant digit is drawn at idx 0 and each later
		// digit 6 px further right. It returns the next free position. Example: 305 draws 3 at idx
		// 0, 0 at idx 1 and 5 at idx 2, and returns 3.
		int rem = num / 10;
		if (rem > 0) {
			idx = drawDigits(g, rem, x, y, idx);
		}
		num %= 10;
		drawRegion(g, x + idx * 6, y, digitsImage, 0 + num * 6, 0, 6, 10);
		return ++idx;
	}

	/**
	 * 绘制蛋转动帧
	 * 
	 * @param g
	 *            Graphics
	 * @param color
	 *            int
	 * @param frame
	 *            int
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void drawCellFrame(Graphics g, int color, int frame, int x, int y) {
		// explodeImage is a grid of 10×10 frames: the column is frame and the row is color.
		drawRegion(g, offsetX + x, y, explodeImage, frame * 10,
		           color * 10, 10, 10);
	}

	/**
	 * 键-动作 映射
	 * @param key int 键盘值
	 * @return int    游戏动作值
	 */
	public int mapKey(int key) {
		// Keys 2, 8, 4, 6 and 5 map to UP, DOWN, LEFT, RIGHT and FIRE. '1' and '3' come back as
		// their own character codes, which keyPressed matches directly. Any other key goes through
		// getGameAction, so the device's own direction and fire keys work as well.
		if (key == '2') {			
      		  return Canvas.UP;//转
		} else if (key == '8') {			
			  return Canvas.DOWN;//旋
        } else if (key == '4') {				

           return Canvas.LEFT;  //左
		} else if (key == '6') {			

			  return Canvas.RIGHT;  //右
        }else if (key == '1') {
		      return '1';  //击发
		}else if (key == '3') {				
        	 return '3';//切换队列
		}
		else if (key == '5') {
		      return Canvas.FIRE;//落
		}
		return getGameAction(key);
	}
	
	/**
	 * 更新计数并绘制小鸡
	 * 
	 * @param g
	 *            Graphics
	 * @param runner
	 *            Runner
	 */
	public void drawChickCell(Graphics g, Runner runner) {
		// runner.chickX counts down from 120 and is also the chick's x position. Below 100
		// the chick at the house is hidden, and at 0 the count restarts at 120.
		if (runner.chickX > 0) {
			runner.chickX--;
			if (runner.chickX < 100) {
				chickVisible = false;
			}
		} else {
			runner.chickX = 120;
		}
              // The countdown keeps running while the chick is hidden. The chick is drawn only
              // when runner.moving is false, with frame 1 or 2 depending on whether tick is even
              // or odd.
              if(!runner.moving)
		this.drawChick(g, runner.chickX, runner.chickY, tick % 2 + 1);
	}

	public void drawEgg(Graphics g, int kind, int frame, int x, int y) {
		// frame is ignored; eggImage is one row of 10 px cells indexed by kind.
		drawRegion(g, x, y, eggImage, kind * 10, 0, 10, 10);
	}

	/**
	 * 绘制小鸡
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param frame
	 *            int
	 */
	public void drawChick(Graphics g, int x, int y, int frame) {

		// Frame 1 is a 16 px wide cell at the left of henImage and frame 2 a 14 px cell starting
		// at x 16. Both are drawn 8 px above y, and any other frame draws nothing.
		switch (frame) {
		case 1:
		drawRegion(g, x +offsetX, y - 8,  henImage,  0,  0 , 16,14);
			break;
		case 2:
		drawRegion(g, x +offsetX, y - 8,  henImage, 16,  0,  14,14);
			break;

		}

	}
	/**
	 * 绘制区域 剪切，绘制，恢复
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param src
	 *            Image
	 * @param sx
	 *            int
	 * @param sy
	 *            int
	 * @param sw
	 *            int
	 * @param sh
	 *            int
	 */
	public void drawRegion(Graphics g, int x, int y, Image src, int sx,
						   int sy, int sw, int sh) {

		// Draws an sw×sh window of src at (x,y) by clipping to that window and drawing the whole
		// image shifted by (-sx,-sy). Example: digit 7 has sx = 42, so the image is placed at x-42
		// and only its columns 42–47 show.
		g.setClip(x, y,sw, sh);

		g.drawImage(src, x - sx, y - sy, 0);

		// The clip is reset to a fixed 120+2*offsetX by 160 area, not restored to what it was
		// before, so a clip set by the caller does not survive this call.
		g.setClip(0, 0, 120 + offsetX * 2, 160);

	}

	/**
	 * Draws the fixed frame of the game screen before the board: the right panel, background
	 * tiles, fence map, status strip, hen house and divider lines, then the chick at the house,
	 * the next-pair preview, and the level and score.
	 */
	private void drawPlayfield(Graphics g) {
		
                g.setColor(0xe0e71f);
                g.fillRect(offsetX + 80, 0, 40, 90);
                g.drawImage(topImage,offsetX, 0,0);
                g.drawImage(bgTile2,offsetX,14,0);
	    for(int i=0;i<5;i++){
                g.drawImage(bgTile1,offsetX,21 + i*20,0);
	    }
            for(int i=0;i<6;i++){
            g.drawImage(bgTile2,offsetX,110 + i*7,0);
        }
                g.drawImage(fenceMapImage,offsetX + 81,96,0);
                g.drawImage(statusImage,offsetX + 2,112,0);

                g.drawImage(henHomeImage,offsetX + 24,8,0);

                g.setColor(0x008284);
                g.drawLine(offsetX +0,110,offsetX +79,110);
                g.drawLine(offsetX +80,21,offsetX +80,110);
                // chickVisible is set when a new pair is issued and cleared by drawChickCell once
                // its count falls below 100.
                if(chickVisible)
                this.drawChick(g,34,12,2);

                // The next-pair preview is hidden while the picker is open.
                if (!this.pickerOpen) {
           	   g.drawImage(nextImage,offsetX + 81,21,0); 
                   drawEgg(g,this.runners[nextSlot][0].getColor().getValue(),0, offsetX + 96 , 33);
                   drawEgg(g,this.runners[nextSlot][1].getColor().getValue(),0, offsetX + 106, 33);
                   
                }
		drawScore(g);
	}
        /**
         * 绘制队列选择栏
         * @param g Graphics
         */
	void drawToolbar(Graphics g) {
                // Draws one bomb tile per queue, 15 px apart, in pixel coordinates (kind 1,
                // colours 1–5), then the selection frame over the tile at queueIndex.
                for (int i = 0; i < 5; i++) {
                        this.drawTile(g,offsetX +
                                      5+ 15 * i, 114, i + 1, 1);
                }        
                g.drawImage(selectImage,offsetX+5+15*this.queueIndex,114,0);
        }
	/**
	 * 绘制关数和分数
	 * @param g Graphics
	 */
	void drawScore(Graphics g) {
		// Draws level as 2 digits and score as 5, each digit 6 px left of the one after it, padded
		// with zeros; higher digits are dropped. Example: level 7 shows 07 and score 123456 shows
		// 23456.
		int temp = this.level;
		int digits = 2;
		this.drawNumber(g,offsetX +
                                90 + 6 * digits, 104, temp % 10);
		for (int k = digits - 1; k > 0; k--) {
			temp /= 10;
			this.drawNumber(g,offsetX +
                                    90 + 6 * k, 104, temp % 10);
                }
		// The long score is cast to int before its digits are taken.
		temp = (int) this.score;
		digits = 5;
		this.drawNumber(g,offsetX +
                                80 + 6 * digits, 120, temp % 10);
		for (int k = digits - 1; k > 0; k--) {
			temp /= 10;
			this.drawNumber(g,offsetX +
                                    80 + 6 * k, 120, temp % 10);
                }
	}
	
	/**
	 * Each queue's size is drawn under its toolbar slot, 15 px apart, and then each queued Effect
	 * draws itself.
	 */
	void drawQueues(Graphics g) {
		for (int i = 0; i < 5; i++) {
			this.drawNumber(g,7+offsetX + i*15,123,(this.eggQueues[i]).size());
			for (int j = 0; j < this.eggQueues[i].size(); j++) {
				((Effect) this.eggQueues[i].elementAt(j)).draw(g);
			}
		}
	}
     public void drawText(Graphics g,int x,int y,String text){
	
	// Each character is a 6×6 cell of letterImage at (char-65)*6, so 'A' is at 0 and 'C' at 12.
	// Drawing stops at the first '\024' character.
	for(int i=0;i<text.length();i++){
	    if(text.charAt(i)=='\024'){
		return;
	    }
            this.drawRegion(g, x+i*6, y,
                            this.letterImage, ( (text.charAt(i) - 65) * 6),
                            0, 6, 6);
	   }	      
     }	
	
	
	public void drawLoading(Graphics g) {
		g.setColor(0xffffff);
		// The fill inside the 100 px outline is loadProgress pixels wide, so loadProgress runs
		// from 0 to 100.
		g.fillRect(offsetX +0,0,176,144);
                g.drawImage(logoImage,offsetX + 37,30,0);
                g.setColor(0);
                g.drawRect(offsetX + 10, 100, 100, 20);
                g.setColor(0, 0, 255);//画进度条
                g.fillRect(offsetX +10 + 1, 101, loadProgress, 19);
	}
	
	
	/**
	 * Title screen: a strip of fill colour near the bottom with the cover image over it.
	 */
	public void drawSplash(Graphics g){
		g.setColor(0x004b4b);
		g.fillRect(offsetX ,139,120,10);
		g.drawImage(coverImage,offsetX ,0,0);
	}
	
	public void drawCredits(Graphics g){
		// Covers the screen with two columns of background tiles, 40 px apart.
		for(int i=0;i<8;i++){
			g.drawImage(bgTile1,offsetX,i*20,0);
	    }
		for(int i=0;i<8;i++){
			g.drawImage(bgTile1,offsetX+40,i*20,0);
	    }
		for(int i=0;i<8;i++){//滚动显示文字
			g.drawString(MagicEgg.credits[i],MagicEgg.creditPositions[i]+offsetX-7,140+i*18-tick%280,0);
	    }
	}
	
	public void drawRecords(Graphics g) {
                g.setColor(0x004b4b);
                g.fillRect(offsetX +0,0,120,144);
                g.drawImage(this.eggImage, 10+offsetX, 20, 0);
                g.drawImage(this.eggImage, 10+offsetX, 113, 0);
                g.drawImage(this.eggImage, 60+offsetX, 20, 0);
                g.drawImage(this.eggImage, 60+offsetX, 113, 0);
                try {
					// Rows are drawn 15 px apart, with the name through drawText and the score
					// through drawNumber. An exception from records is printed and the rows after
					// it are skipped.
					for (int i = 0; i < this.records.getRowCount(); i++) {
						this
								.drawText(g, 23 + offsetX, 38 + i * 15 + 2,
										this.records.getName(i, 0));
						this.drawNumber(g, 66 + offsetX, 37 + i * 15, this.records
								.getScore(i, 0));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	}

	public void drawTimeoutScreen(Graphics g) {
		// Draws nothing itself. After 50 frames it sends the player to name entry or the records
		// list with the same score test as drawGameOver.
		if (this.timeoutFrames < 50) {
			this.timeoutFrames++;
		} else {
			this.timeoutFrames = 0;
			this.removeCommand(pauseCommand);
			try {
				if (this.score >= this.records.getScore(4, 0)) {
					this.resultScreen.reset();
					this.mode = MODE_NAME_ENTRY;
				} else {
					this.mode = MODE_RECORDS;
                                        
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}      
	}


	public void drawGameOver(Graphics g) {
                g.drawImage(this.gameOverImage, offsetX + 16, 63, 0);
                // The game-over image stays for 20 frames. The 21st call removes Pause, resets the
                // counter, and switches to name entry when score is at least the score in row 4,
                // otherwise to the records list.
                if (this.gameOverFrames < 20) {
                    this.gameOverFrames++;
                } else {
                    this.gameOverFrames = 0;
                    this.removeCommand(pauseCommand);
                    try {
                        if (this.score >= this.records.getScore(4, 0)) {
							this.resultScreen.reset();
							this.mode = MODE_NAME_ENTRY;
						} else {
							this.mode = MODE_RECORDS;//显示分数
						}
					} catch (Exception ex) {
						ex.printStackTrace();
                   }
                }
}

        /**
         * 载入图片
         * @param path String
         * @return Image
         * @throws Exception
         */
        private Image loadImage(String path) throws Exception {
                return Image.createImage(path);
        }

        /**
         * 界面程序入口
         * @param g Graphics
         */
	protected void paint(Graphics g) {
		// Dispatches on mode. In MODE_GAME drawBoard also advances the game, so it runs after the
		// static frame and queues and before the status, picker and toolbar. The clear screen
		// comes next, and the pause overlay is drawn last so it covers everything. Exceptions are
		// caught and printed.
		try {
			synchronized(g) {
				switch (mode) {
				case MODE_LOADING:
					drawLoading(g);
					break;
				case MODE_TITLE:
					drawSplash(g);
					break;
				case MODE_GAME:
					drawPlayfield(g);
                                        drawQueues(g);
					drawBoard(g);
                                        drawStatus(g);
					
					if(this.pickerOpen){
						this.picker.paint(g);
						drawPickerStatus(g);
					}
					drawToolbar(g);
					if (roundOver) {
                                drawCountdown(g);
                        }
				// While the loop is paused, the track pattern covers the game screen.
				if(this.gameLoop.paused)
                            drawBackground(g);
					break;
				default:
					break;
				case MODE_RECORDS:
					drawRecords(g);
					break;
                                case MODE_GAME_OVER:
					drawStatus(g);
					drawGameOver(g);
					
					break;
                                case MODE_TIMEOUT:
					drawTimeoutScreen(g);
					break;	
                                case MODE_NAME_ENTRY:
					this.resultScreen.paint(g);					
					break;
                                case MODE_CREDITS:
					drawCredits(g);					
					break;	
				}
			}
		} catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}
}

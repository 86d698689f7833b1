/*
 * Tests a Processing sketch by running it in a real window, then calling draw() and the key
 * handlers directly and checking the player, platform, cloud and score fields. start() runs before
 * each test and polls until frameCount leaves zero, so setup() has run before any test touches the
 * sketch. above() places the player for the landing tests. The text override records the last
 * string drawn so the score line can be checked. stop() disposes the sketch and its frame after
 * each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

/*********************************************
 * Runs the real sketch under the display, lets its loop run setup() alone, then drives draw()
 * and the key handlers from here.
 *********************************************/
public class UPTest {

UP up;
String shown;

@Before
public void start() throws Exception {
  // The sketch thread gets into handleDraw only while frameCount is 0, so after the first frame
  // each test steps draw() itself without racing that thread.
  up = new UP() {
    public void handleDraw(){
      if(frameCount == 0){
        super.handleDraw();
      }
    }
    public void text(String str, float x, float y){
      // Keeps the last string passed to text, so a test can read what was shown.
      shown = str;
      super.text(str, x, y);
    }
  };
  PApplet.runSketch(new String[] { "UP" }, up);
  // Polls every 10 ms for at most 3000 tries, roughly 30 seconds.
  for(int i=0; up.frameCount == 0 && i < 3000; i++){
    Thread.sleep(10);
  }
  assertTrue("setup() did not run", up.frameCount > 0);
}

@After
public void stop(){
  up.dispose();
  up.frame.dispose();
}

// Puts the player just above level i's top, over its middle, moving at speedy.
void above(int i, float speedy){
  UP.Level level = up.levels.get(i);
  // Centres the player on the platform: with level.x 100, level Width 200 and player Width 20, x
  // becomes 100 + 100 - 10 = 190.
  up.player.x = level.x + level.Width/2 - up.player.Width/2;
  // The 2-pixel gap leaves the player clear of the top, so the next draw must move it onto the
  // platform.
  up.player.y = level.y - up.player.Height - 2;
  up.player.speedy = speedy;
}

@Test
public void startsWithPlatformsPlayerAndClouds(){
  assertEquals(15, up.levels.size());
  for(int i=0; i<15; i++){
    UP.Level level = up.levels.get(i);
    assertTrue(level.x >= 0 && level.x + level.Width <= 1000);
    if(i>0){
      assertTrue(level.y < up.levels.get(i-1).y);
    }
  }
  assertEquals(500, up.player.x, 0);
  assertEquals(600, up.player.y, 0);
  assertEquals(10, up.bg.clouds.size());
  assertEquals(0, up.vHeight, 0);
}

@Test
public void walksByItselfAndTurnsAtWindowAndPlatformEdges(){
  up.draw();
  // One draw moves the player from 500 to 505, so it walks on its own at 5 per frame.
  assertEquals(505, up.player.x, 0);

  UP.Level level = up.levels.get(0);
  above(0, 1);
  up.draw();
  // One pixel past the platform's right end, the next draw must turn the player left.
  up.player.x = level.x + level.Width - up.player.Width + 1;
  up.draw();
  assertTrue(up.goLeft && !up.goRight);
  up.player.x = level.x - 1;
  up.draw();
  assertTrue(up.goRight && !up.goLeft);

  // With no current platform and x one pixel past the 1000-wide window, two draws must leave the
  // player walking left at -5.
  up.player.currentAt = -1;
  up.player.y = 604;
  up.player.x = 1000 - up.player.Width + 1;
  up.draw();
  up.draw();
  assertEquals(-5, up.player.speedx, 0);
  assertEquals(up.player.DLEFT, up.player.direction);
  up.player.x = -1;
  up.draw();
  assertTrue(up.goRight && !up.goLeft);
}

@Test
public void spaceChargesPowerUpToAtLeast100(){
  up.keyCode = 32;
  // Each press adds 15, and the seventh press reaches 105, the first value of at least 100. The
  // eighth press leaves 105, so charging stops there.
  float[] expected = { 15, 30, 45, 60, 75, 90, 105, 105 };
  for(float power : expected){
    up.keyPressed();
    assertEquals(power, up.player.power, 0);
  }
  // Pressing and releasing key code 37 changes neither power nor vertical speed.
  up.keyCode = 37;
  up.keyPressed();
  up.keyReleased();
  assertEquals(105, up.player.power, 0);
  assertEquals(0, up.player.speedy, 0);
}

@Test
public void releasingSpaceJumpsOnlyWhenNotInTheAir(){
  up.keyCode = 32;
  up.player.power = 45;
  up.keyReleased();
  // Power 45 gives speed -9, one fifth of the power, upward, and power resets to 0.
  assertEquals(-9, up.player.speedy, 0.0001);
  assertEquals(0, up.player.power, 0);

  // In the JUMP state a release is ignored, so both speed and power stay as they were.
  up.player.state = up.player.JUMP;
  up.player.power = 45;
  up.keyReleased();
  assertEquals(-9, up.player.speedy, 0.0001);
  assertEquals(45, up.player.power, 0);
}

@Test
public void landsOnPlatformsFromAboveAndOnTheWindowBottomBeforeScrolling(){
  // Platform type 0 carries the player 5 per frame, type 1 half that and type 2 one and a half
  // times that.
  float[] scale = { 1.0f, 0.5f, 1.5f };
  UP.Level level = up.levels.get(0);
  for(int type=0; type<3; type++){
    level.type = type;
    above(0, 3);
    float x = up.player.x;
    up.draw();
    assertEquals(0, up.player.currentAt);
    assertEquals(level.y - up.player.Height + 1, up.player.y, 0);
    assertEquals(0, up.player.speedy, 0);
    assertEquals(5*scale[type], up.player.x - x, 0.0001);
  }

  up.player.currentAt = -1;
  // Moving upward through a platform must not land on it.
  above(0, -3);
  float y = up.player.y;
  up.draw();
  assertEquals(-1, up.player.currentAt);
  assertTrue(up.player.y < y);

  up.player.x = 0;
  up.player.y = 610;
  up.player.speedy = 3;
  up.draw();
  // With vHeight 0 the window bottom acts as floor at 700 - 5 - Height + 1. Once vHeight is 1 the
  // player falls past it.
  assertEquals(700 - 5 - up.player.Height + 1, up.player.y, 0);
  up.vHeight = 1;
  up.player.speedy = 3;
  up.draw();
  assertTrue(up.player.y > 700 - 5 - up.player.Height + 1);
}

@Test
public void risingAboveMidWindowScrollsPlatformsAndRaisesScore(){
  up.player.y = 300;
  up.player.speedy = -15;
  up.draw();
  up.draw();
  float[] before = new float[15];
  for(int i=0; i<15; i++){
    before[i] = up.levels.get(i).y;
  }
  float vHeight = up.vHeight;
  up.draw();
  for(int i=0; i<15; i++){
    // Instead of the player rising, every platform moves down by the player's upward speed.
    assertEquals(-up.player.speedy, up.levels.get(i).y - before[i], 0.5);
  }
  assertEquals(300, up.player.y, 0);
  assertTrue(up.vHeight > vHeight);
  // The score is vHeight/1000 truncated, so a vHeight of 2500 shows "Score:2".
  assertEquals("Score:" + (int)(up.vHeight/1000), shown);
}

@Test
public void platformsFarBelowAreReusedAboveTheHighest(){
  for(int reused=0; reused<2; reused++){
    UP.Level level = up.levels.get(reused);
    // The highest platform is put far outside the window, so the new one must be clamped.
    up.levels.get(up.lastLevel).x = reused == 0 ? -700 : 1700;
    float highest = up.levels.get(up.lastLevel).y;
    // 401 below the 700 bottom must trigger reuse: the platform goes 50 to 150 above the highest
    // one, and leng 3 gives a Width of 250.
    level.y = 700 + 401;
    up.draw();
    assertTrue(level.y <= highest - 50 && level.y >= highest - 150);
    assertTrue(level.leng >= 1 && level.leng <= 4);
    assertEquals(100 + level.leng*50, level.Width, 0);
    assertTrue(level.type >= 0 && level.type <= 2);
    assertTrue(level.x >= 0 && level.x + level.Width <= 1000);
    assertEquals(reused, up.lastLevel);
  }
}

@Test
public void cloudsDriftRightAndWrapToTheLeft(){
  UP.Background.Cloud cloud = up.bg.clouds.get(0);
  float x = cloud.x;
  up.draw();
  assertEquals(x + cloud.speed, cloud.x, 0.0001);
  assertTrue(cloud.speed > 0);

  // 151 past the right edge, the cloud must wrap to between -400 and -200.
  cloud.x = 1000 + 151;
  up.draw();
  assertTrue(cloud.x >= -400 && cloud.x <= -200);
}
}

/*
 * A Processing sketch for a vertical jumping game. setup builds a column of 15 platforms, and draw
 * runs once per frame to steer the player, apply gravity, land it on platforms, scroll the world
 * and show a score. The player walks on its own, turning at window edges and platform ends;
 * holding space charges power and releasing it jumps. When the player is above mid-window,
 * Player.draw sets isScreenMoving and the main loop moves platforms down instead of the player up.
 * Platforms that drop off the bottom are reused above the one at lastLevel, and the inner classes
 * read these shared sketch fields directly.
 */
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;

/*********************************************
 * UP Game
 * 
 *********************************************/
public class UP extends PApplet {

// Background image
Background bg;

// The player!
Player player;
 
// The platforms to jump on
ArrayList <Level> levels = new ArrayList<Level>();
 
// Constants 
float gravity = .4f;

// Movement direction flags
boolean goLeft, goRight = true;

/**
 * Total distance the world has scrolled; it is clamped at 0 each frame, and the score shown is
 * this value divided by 1000 and truncated.
 */
float vHeight = 0;
/**
 * Written by Player.draw each frame and read by the platform loop in draw, so platform speeds
 * follow the player's position from the previous call.
 */
boolean isScreenMoving = false;

/**
 * Index of the highest platform; a recycled platform is placed relative to it, then the index
 * advances and wraps to 0, so the list works as a ring.
 */
int lastLevel;

public void setup(){
  size(1000, 700);
  smooth();
  frameRate(60);
  
  bg = new Background(loadImage("bg.png"), loadImage("items/cloud1.png"));  
  
  player = new Player(width/2, 600);
  
  // Each platform after the first is placed up to 600 px to either side of the one before it and
  // 50–150 px higher, then clamped into the window. Example: newX=900 with leng 3 gives Width 250,
  // and 900+250>1000, so x becomes 750.
  for(int i=0; i<15; i++){
    if(i>0){
      float newX = levels.get(i-1).x+random(-600, 600);
      float newY = levels.get(i-1).y-random(50,150);
      
      // The upper bound of random is exclusive, so this gives 1–4 middle bricks and a type of 0–2.
      levels.add(new Level(newX, newY, parseInt(random(1, 5)), parseInt(random(0, 3))));
      
      if(levels.get(i).x+levels.get(i).Width > width){
        levels.get(i).x = width - levels.get(i).Width; 
      }
      if(levels.get(i).x < 0){
        levels.get(i).x = 0;
      }
    } else {
      levels.add(new Level(width/2-100, height-100, parseInt(random(1, 5)), parseInt(random(0, 3))));
    }
  }
  
  lastLevel = levels.size()-1;
}

public void draw(){
  bg.draw();
  
  if(vHeight < 0){
    vHeight=0;
  } 
  
  if(!keyPressed){
    player.speedx = 0;
  }
  
  // goLeft and goRight start opposite and are always assigned as a pair, so exactly one of these
  // blocks sets the walking speed each frame.
  if(goLeft){
    player.direction = player.DLEFT;
    player.speedx = -5;
  }
  if(goRight) {
    player.direction = player.DRIGHT;
    player.speedx = 5;
  }
  
  // These reversals only change the flags; the new speed applies on the next frame.
  if(player.x+player.Width>width){
    goLeft = true;
    goRight = false;
  } 
  if(player.x<0){
    goLeft = false; 
    goRight = true;
  }
  
  // currentAt is -1 on the ground. While standing on a platform, the player also turns at its
  // ends, so it paces back and forth on it.
  if(player.currentAt!=-1 && player.state != player.JUMP){
    if(player.x+player.Width>levels.get( player.currentAt ).x+levels.get( player.currentAt ).Width){
      goLeft = true;
      goRight = false;
    } 
    if(player.x<levels.get( player.currentAt ).x){
      goLeft = false; 
      goRight = true;
    }
  }
  
  // Gravity adds 0.4 per frame. Above 5 the speed drops back to 4.9, so falling speed stays under
  // 5.4.
  if(player.isFalling){
    player.speedy += gravity;
    if(player.speedy>5){
      player.speedy=4.9f; 
    }
  }
  
  for (int i=0; i<levels.size(); i++) {
    levels.get(i).draw();
   
    // Landing needs horizontal overlap with a 20 px inset on each side of the player, feet within
    // 5 px of the platform top, and downward motion. Example: feet at 503 with the top at 500
    // gives 3<5, so the player lands with feet at 501.
    if(player.x+player.Width-20 >= levels.get(i).x && 
       player.x+20 <= levels.get(i).x+levels.get(i).Width &&
       abs(player.y+player.Height-levels.get(i).y) < 5 && 
       player.speedy > 0){
      player.y = levels.get(i).y - player.Height + 1;
      player.speedy = 0;
      player.isFalling = false;
      player.currentAt = i;
      
      if(player.currentAt != -1){
        // Type scales walking speed: 0 (grass) leaves it unchanged, 1 (sand) halves it, and 2
        // (snow) multiplies it by 1.5.
        switch(levels.get( player.currentAt).type){
          case 0: player.speedx = player.speedx*1.0f; break;
          case 1: player.speedx = player.speedx*0.5f; break;
          case 2: player.speedx = player.speedx*1.5f; break;
        }
         
      } else {
        player.isFalling = true;
      }
    } 
    
    // While the screen scrolls and the player rises, every platform moves down by the player's
    // upward speed. vHeight adds up that scroll distance, once per frame.
    for(int j=0; j<levels.size(); j++){
      if(isScreenMoving){
        if(player.speedy<0){
          levels.get(j).speedy = -player.speedy;
          if(i==0 && j==0)
            vHeight += levels.get(j).speedy;
        }
      } else {
        // When scrolling but the player is not rising, platform speeds keep their previous value
        // and are not reset.
        levels.get(j).speedy = 0;
      }
    }
  }
  
  // The floor only holds before any scrolling, while vHeight is still 0.
  if(player.y+player.Height + 5 > height && player.speedy > 0 && vHeight == 0){
    player.y = height - 5 - player.Height + 1;
    player.speedy = 0;
    player.currentAt = -1;
  } else {
    // isFalling is set again every frame off the floor, so gravity pulls a landed player down a
    // little and the landing test snaps it back each frame.
    player.isFalling = true;
  }
  
  player.draw();
  
  fill(0);
  text("Score:"+parseInt(vHeight/1000), width/2, 20);
}

/**
 * Each key event adds 15 until power reaches 100 or more, so the most it can reach is 105, after
 * seven presses.
 */
public void keyPressed(){
  switch(keyCode){
    case(KeyEvent.VK_SPACE): 
      if(player.power<100){
        player.power += 15;
      }
    break;
  }
}

public void keyReleased(){
  switch(keyCode){
    case(KeyEvent.VK_SPACE):
      if(player.state!=player.JUMP){
        // Jump speed scales with power: 105 gives -21 and 45 gives -9. Power resets after each
        // jump.
        player.speedy = -20 *(player.power/100);
        player.power = 0;
      }
    break; 
  }
}

class Background {
  PImage tiles;
  PImage cloudTexture;
  
  ArrayList<Cloud> clouds = new ArrayList<Cloud>();
  
  int maxClouds = 10;
  
  class Cloud {
    PImage texture;
    
    float x,y;
    float speed;
    
    Cloud(PImage texture, float startX, float startY, float startSpeed){
      x = startX + random(-100, 100);
      y = startY + random(-100,100);
      // noise returns 0–1, which adds a small offset based on the scroll height when the cloud is
      // made.
      speed = startSpeed + random(-1,1)+noise(vHeight);
      this.texture = texture;
    }
    
    public void draw(){
      x+=speed;
      // Once a cloud is 150 px past the right edge, it restarts 200–400 px left of the window.
      if(x-150>width){
        x = random(-400, -200);
      }
      tint(255,180);
      
      image(texture, x, y, 128, 71);
    }
    
  }
  
  Background(PImage tiles, PImage cloudTexture){
    this.tiles = tiles;
    this.cloudTexture = cloudTexture;
    
    for(int i=0; i<maxClouds; i++){
      clouds.add(new Cloud(this.cloudTexture, random(0, width), 200, 2));
    }
    
  }
  
  public void draw(){
    // 128 px tiles cover the window, and the last row and column may overhang the edges.
    for (int i=0; i<width; i+=128) {
      for (int j=0; j<height; j+=128) {
        image(tiles, i, j, 128, 128);
      }
    }
    
    for(int i=0; i<maxClouds; i++){
       clouds.get(i).draw();
    }
    
  }
}

class Level {
  ArrayList<PImage> images = new ArrayList<PImage>();
  float x, y;
  float leng;
  int type;
  
  float Width, Height;
  
  int brickSize = 50;
  
  float speedy;
  
  Level(float x, float y, float leng, int type){
    this.x = x;
    this.y = y;
    this.leng = leng;
    this.type = type;
    
    switch(this.type){
      case 0:
        images.add(loadImage("Tiles/grassLeft.png"));
        images.add(loadImage("Tiles/grassMid.png"));
        images.add(loadImage("Tiles/grassRight.png"));
        // Order matters: draw uses index 0 as the left cap, 1 as the middle, 2 as the right cap
        // and 3 as the decoration.
        images.add(loadImage("items/plant.png"));
      break;
      case 1:
        images.add(loadImage("Tiles/sandLeft.png"));
        images.add(loadImage("Tiles/sandMid.png"));
        images.add(loadImage("Tiles/sandRight.png"));
        images.add(loadImage("items/cactus.png"));
      break;
      case 2:
        images.add(loadImage("Tiles/snowLeft.png"));
        images.add(loadImage("Tiles/snowMid.png"));
        images.add(loadImage("Tiles/snowRight.png"));
        images.add(loadImage("items/snowhill.png"));
      break;
    }
    
    // Two end caps plus leng middle bricks; leng 3 gives 250.
    Width = brickSize*2 + this.leng * brickSize;
    Height = brickSize;
    
  }
  
  /**
   * A platform more than 400 px below the window is rebuilt above the platform at lastLevel, using
   * the same placement rule as setup, with a new length, type and images.
   */
  public void draw(){
    y+=speedy;
    if(y > height + 400){
      
      x = levels.get(lastLevel).x+random(-600, 600);
      y = levels.get(lastLevel).y-random(50,150);
      
      leng = parseInt(random(1, 5));
      Width = brickSize*2 + leng * brickSize;
      Height = brickSize;
      
      if(x+Width > width){
        x = width - Width;
      }
      if(x < 0){
        x = 0;
      }
      
      type = parseInt(random(0, 3));
      
      images = new ArrayList<PImage>();
      
      switch(type){
        case 0:
          images.add(loadImage("Tiles/grassLeft.png"));
          images.add(loadImage("Tiles/grassMid.png"));
          images.add(loadImage("Tiles/grassRight.png"));
          images.add(loadImage("items/plant.png"));
        break;
        case 1:
          images.add(loadImage("Tiles/sandLeft.png"));
          images.add(loadImage("Tiles/sandMid.png"));
          images.add(loadImage("Tiles/sandRight.png"));
          images.add(loadImage("items/cactus.png"));
        break;
        case 2:
          images.add(loadImage("Tiles/snowLeft.png"));
          images.add(loadImage("Tiles/snowMid.png"));
          images.add(loadImage("Tiles/snowRight.png"));
          images.add(loadImage("items/snowhill.png"));
        break;
      }
      
      if(lastLevel >= levels.size()-1){
        lastLevel = 0;
      } else {
        lastLevel++;
      }
      
    }
    
    tint(255,255);
    
    image(images.get(0), x, y, brickSize, brickSize);
    for(int i=0; i<leng; i++){
      image(images.get(1), x+brickSize + brickSize*i, y, brickSize, brickSize);
    }
    // The decoration is drawn only when x is an exact multiple of 5, for example on a platform
    // clamped to x=0.
    if(x%5==0){
      image(images.get(3), x+brickSize, y-images.get(3).height);
    }
    image(images.get(2), x+Width-brickSize, y, brickSize, brickSize);
    
  }
}

class Player{
  float x, y;
  float speedx, speedy;
  
  ArrayList<PImage> frames = new ArrayList<PImage>();
  
  float frameSpeed = 0.3f;
  /**
   * Frames 4–14 are the walk cycle. The value is fractional and is truncated to get the frame
   * index.
   */
  float currentFrame = 4;
  
  final int STAND = 1;
  final int JUMP = 2;
  final int DUCK = 3;
  final int HURT = 4;
  final int WALKING = 5;
  
  final int DLEFT = 0;
  final int DRIGHT = 1;
  
  int direction = DLEFT;
  int state = STAND;
  
  float Height;
  float Width;
  
  boolean isFalling = true;
  
  int currentAt = -1;
  
  /**
   * Ranges from 0 up to at most 105, set by keyPressed and used up by keyReleased.
   */
  float power = 0;
  
  Player(float x, float y){
    this.x = x;
    this.y = y;
    
    frames.add(loadImage("Player/p1_front.png"));
    frames.add(loadImage("Player/p1_jump.png"));
    frames.add(loadImage("Player/p1_duck.png"));
    frames.add(loadImage("Player/p1_hurt.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk01.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk02.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk03.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk04.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk05.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk06.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk07.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk08.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk09.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk10.png"));
    frames.add(loadImage("Player/p1_walk/PNG/p1_walk11.png"));
    
    // The standing frame's size is used for all collision and bounds checks.
    Height = frames.get(0).height;
    Width = frames.get(0).width;
  }
  
  public void stateChange(int state){
    this.state = state;
    if(state != WALKING)
      currentFrame = 4;
  }
  
  public void draw(){
    x += speedx;
    
    // Above mid-window, upward speed is not applied to the player, because the world scrolls
    // instead; downward speed still moves the player.
    if(y<(height/2)){
      isScreenMoving = true;
      if(speedy>0){
        y += speedy;
      }
    } else {
      y += speedy;
      isScreenMoving = false;
    }
    
    // At speed 5 the animation advances 0.5 frames per draw, and on sand (2.5) it advances 0.25.
    frameSpeed = abs(speedx/10);
    if(abs(speedx)==0 && abs(speedy)==0){
      if(!keyPressed){
        state = STAND;
      } else {
        state = DUCK;//hold a key down
      }
    } else if(abs(speedy)==0){
      state = WALKING;
    } else if (isFalling){
      state = JUMP;
    }
    
    translate(0,0);
    tint(255,255);
    
    // Java matches case labels regardless of where default sits, so its position here changes
    // nothing.
    switch(state){
      case(STAND):
        image(frames.get(0), x, y);
      break;
      default:
        break;
      case(JUMP):
        if(direction == DLEFT){
          pushMatrix();
          scale(-1.0f,1.0f); // Flip X axis
          // With scale(-1,1), x is negated, so drawing at -width-x puts the mirrored image at the
          // same screen spot.
          image(frames.get(1), -frames.get(1).width-x, y);
          popMatrix();
        } else {
          image(frames.get(1), x, y);
        }
      break;
      case(DUCK):
        if(direction == DLEFT){
          pushMatrix();
          scale(-1.0f,1.0f); // Flip X axis
          image(frames.get(2), -frames.get(2).width-x, y+Height/2-25);
          popMatrix();
        } else {
          image(frames.get(2), x, y+Height/2-25);
        }
      break;
      case(HURT):
        if(direction == DLEFT){
          pushMatrix();
          scale(-1.0f,1.0f); // Flip X axis
          image(frames.get(3), -frames.get(3).width-x, y);
          popMatrix();
        } else {
          image(frames.get(3), x, y);
        }
      break;
      case(WALKING):
        currentFrame += frameSpeed;//speed of animation
        // After passing 14, the counter wraps back to 4, so the index stays within the walk
        // frames.
        if(currentFrame > 14){
          currentFrame = 4;
        }
        if(direction == DLEFT){
          pushMatrix();
          scale(-1.0f,1.0f); // Flip X axis
          image(frames.get(parseInt(currentFrame)), -frames.get(parseInt(currentFrame)).width-x, y);
          popMatrix();
        } else {
          image(frames.get(parseInt(currentFrame)), x, y);
        }
      break;
    }
    
    // Jump power bar: red frame, filled from the bottom by the charged power
    stroke(0);
    fill(255,0,0,255);
    rectMode(CORNERS);
    rect(x+Width+10, y+Height-20, x+Width+30, y+20);
    
    noStroke();
    fill(255,255);
    rectMode(CORNERS);
    // At power 0 this white cover hides the whole red bar. Its lower edge rises by
    // (Height-38)*power/100, so red shows from the bottom, and at 100 the cover has no height
    // left.
    rect(x+Width+11, y+21, x+Width+29, y+Height-17-(y+Height-19-(y+19))*(power/100));
  }
}

/**
 * Starts the sketch by its class name and passes on any command-line arguments.
 */
public static void main(String[] args) {
  String[] appletArgs = new String[] { "UP" };
  if (args != null) {
    PApplet.main(PApplet.concat(appletArgs, args));
  } else {
    PApplet.main(appletArgs);
  }
}
}

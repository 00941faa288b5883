/*
 * Mutable 2D float vector. Methods without an underscore return a new vector, and underscore
 * methods change this one in place.
 */
package com.tormevia.coasterfrenzy;

public class Vect2 {
   public float x;
   public float y;
   
   /**
    * The angle is in radians, as Math.cos expects.
    */
   public static Vect2 fromPolar(float angle,float radius)
   {	   
	   return new Vect2((float)(radius * Math.cos(angle)),(float)(radius * Math.sin(angle)));
   }
   public Vect2()
   {
      x = 0;
      y = 0;
   }
   public Vect2 clone()
   {
      return new Vect2(x,y);
   }
   public Vect2(float xPos,float yPos)
   {
      x = xPos;
      y = yPos;
   }
   public Vect2(Vect2 v)
   {
      x = v.x;
      y = v.y;
   }
   public Vect2 add(Vect2 v)
   {
      return new Vect2(x + v.x,y + v.y);
   }
   public void _add(Vect2 v)
   {
      x += v.x;
      y += v.y;
   }
   public Vect2 sub(Vect2 v)
   {
      return new Vect2(x - v.x,y - v.y);
   }
   public float length()
   {
	   return (float)Math.sqrt(x*x + y*y);
   }
   public void _sub(Vect2 v)
   {
      x -= v.x;
      y -= v.y;
   }
   public Vect2 mult(float f)
   {
      return new Vect2(x * f,y * f);
   }
   public void _mult(float f)
   {
      x *= f;
      y *= f;
   }
   public Vect2 div(float f)
   {
      return new Vect2(x / f,y / f);
   }
   public void _div(float f)
   {
      x /= f;
      y /= f;
   }
   public float dot(Vect2 v)
   {
      return (x * v.x) + (y * v.y);
   }
   /**
    * (3,4) becomes (0.6,0.8). A zero vector is left unchanged and gives false.
    */
   public Boolean normalize()
   {
	   float len = (float)Math.sqrt(x*x + y*y);
	   if(len > 0)
	   {
		   x /= len;
		   y /= len;
		   return true;
	   }
	   return false;
   }
   
   /**
    * A zero-length vector gives NaN components here, because 0/0 in float is NaN.
    */
   public Vect2 normalized() {
	   
	   float len = (float)Math.sqrt(x*x + y*y);
	   
	   return new Vect2(x / len, y / len);
   }
   public float distanceFrom(Vect2 v)
   {
	   float dx = v.x - x, dy = v.y - y;
	   return (float)Math.sqrt(dx*dx + dy*dy);
   }
   
   /**
    * Skips the square root, which is enough for comparing distances: from (0,0) to (3,4) it gives
    * 25, where distanceFrom gives 5.
    */
   public float sqDistanceFrom(Vect2 v)
   {
	   float dx = v.x - x, dy = v.y - y;
	   return dx*dx + dy*dy;
   }
}

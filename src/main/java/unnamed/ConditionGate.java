package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ConditionGate implements Runnable {
	 private ReentrantLock lock; // 可重入对象
	 private Condition resumed; // 条件
	 /**
	  * Starts false, so the gate is open until pause is called.
	  */
	 private boolean paused; // 相应的状态标志
	 
	 public ConditionGate() {  
		    this.lock  = new ReentrantLock();  // 可重入对象
		    this.resumed  = lock.newCondition();  // 获得一个新的阻塞条件
	 }
	 
	 /**
	  * Blocks while paused. An interrupt ends the wait, is printed and the interrupt status
	  * is restored, so the caller continues even if still paused.
	  */
	 public void await() 
	 {
		  lock.lock();
		  try {
			   while (paused) {  
				   resumed.await(); 
			   }  
		  } catch (InterruptedException e) {
			   e.printStackTrace();  
			   Thread.currentThread().interrupt();
		  } finally {
			   lock.unlock();  
		  }
	 }

	 /**
	  * Does not wake anyone. It only makes later await calls block.
	  */
	 public void pause()
	 {
		  lock.lock();
		  try {
			   paused = true;
		  } finally {
			   lock.unlock();  
		  }
	 }
	 
	 public void resume() 
	 {
		  lock.lock();   // 获得锁
		  try {
			   paused = false;   // 设定为不暂停
			   resumed.signalAll();  // 唤醒所有等待的线程
		  } finally {  
			   lock.unlock();  // 释放锁
		  }
	 }
	 
	 // 接口定义的方法实现
	 @Override public void run() 
	 {
		 
	 }
}

/*
 * Carries the result of rematch: whether the course was found, its index in the subrequirement
 * course list, and the index of the entry starting its set, which is -1 when no set applies.
 */
package lanvomex.server.process.adjust;

class RematchResults {
	private boolean result;
	int courseLocation;
	int setBegin;
	
	public static RematchResults getInstance(boolean result, int courseLocation,int setBegin) {
		return new RematchResults(result,courseLocation,setBegin);
	}
	
	private RematchResults(boolean result, int courseLocation,int setBegin) {
		this.result = result;
		this.courseLocation = courseLocation;
		this.setBegin = setBegin;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public int getCourseLocation() {
		return courseLocation;
	}
	public void setCourseLocation(int course) {
		this.courseLocation = course;
	}
	public int getSetBegin() {
		return setBegin;
	}
	public void setSetBegin(int setBegin) {
		this.setBegin = setBegin;
	}
	
}

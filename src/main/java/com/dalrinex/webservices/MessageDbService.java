/*
 * On the IntentService worker thread, saves a Message passed as a Serializable intent extra. It
 * then saves the message's buttons, its items and, for recommendation messages, its
 * recommendations, each through its own repository.
 */
package com.dalrinex.webservices;

import android.app.IntentService;
import android.content.Intent;

import com.dalrinex.models.ButtonsRepository;
import com.dalrinex.models.ItemsRepository;
import com.dalrinex.models.Message;
import com.dalrinex.models.MessageRepository;
import com.dalrinex.models.RecommendationRepository;

public class MessageDbService extends IntentService {

	public MessageDbService() {
		super(MessageDbService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Message m = (Message) intent.getSerializableExtra("message");
			if (m != null) {
				MessageRepository.insertOrUpdate(getApplicationContext(), m);
				// A child list is written only when it is non-null and non-empty, so an empty list
				// makes no repository call.
				if(m.getButtonList()!=null&&m.getButtonList().size()>0){
					ButtonsRepository.insertOrUpdateAll(getApplicationContext(), m.getButtonList());
				}
				if(m.getItemList()!=null&&m.getItemList().size()>0){
					ItemsRepository.insertOrUpdateAll(getApplicationContext(), m.getItemList());
				}
				// Recommendations are saved only when the message is flagged as a recommendation,
				// even if the list has entries.
				if(m.getIsRecommendation()){
					if(m.getRecommendationList()!=null&&m.getRecommendationList().size()>0){
						RecommendationRepository.insertOrUpdateAll(getApplicationContext(), m.getRecommendationList());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
